// Stands in for the SponsorPay SDK.
package com.sponsorpay.publisher.interstitial;

public enum SPInterstitialAdCloseReason
{
	ReasonError
}
