// Stands in for the SponsorPay SDK.
package com.sponsorpay.publisher.mbe;

import android.content.Intent;

public interface SPBrandEngageRequestListener
{
	void onSPBrandEngageOffersAvailable(Intent spBrandEngageActivity);
	void onSPBrandEngageOffersNotAvailable();
	void onSPBrandEngageError(String error);
}
