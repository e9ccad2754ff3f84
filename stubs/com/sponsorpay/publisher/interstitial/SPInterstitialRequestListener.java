// Stands in for the SponsorPay SDK.
package com.sponsorpay.publisher.interstitial;

import android.content.Intent;

public interface SPInterstitialRequestListener
{
	void onSPInterstitialAdAvailable(Intent intent);
	void onSPInterstitialAdNotAvailable();
	void onSPInterstitialAdError(String error);
}
