// Stands in for the SponsorPay SDK. There is no ad server: a test's own call sets the offers and
// the error. The SDK's activities are named, not rebuilt.
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.publisher.interstitial.SPInterstitialRequestListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

import java.util.function.Consumer;

public class SponsorPayPublisher
{
	// The offers on hand, videos at 0 and interstitials at 1, and the error that answers every
	// request while it is set.
	public static final int[] ms_offers = new int[2];
	public static String ms_error;
	
	private static final boolean[] ms_isRequestWaiting = new boolean[2];
	
	
	public static Intent getIntentForOfferWallActivity(String credentialsToken, Context context, Boolean shouldStayOpen, String currencyName, String placementId)
	{
		return sdkActivityIntent(context, "OfferWallActivity", credentialsToken);
	}
	
	
	public static boolean getIntentForMBEActivity(String credentialsToken, Activity activity, SPBrandEngageRequestListener listener)
	{
		return request(0, sdkActivityIntent(activity, "VideoActivity", credentialsToken), listener::onSPBrandEngageOffersAvailable, listener::onSPBrandEngageOffersNotAvailable, listener::onSPBrandEngageError);
	}
	
	
	public static boolean getIntentForInterstitialActivity(String credentialsToken, Activity activity, SPInterstitialRequestListener listener)
	{
		return request(1, sdkActivityIntent(activity, "InterstitialActivity", credentialsToken), listener::onSPInterstitialAdAvailable, listener::onSPInterstitialAdNotAvailable, listener::onSPInterstitialAdError);
	}
	
	
	// The answer comes later on the main looper; until then no second request of that kind is made.
	private static boolean request(int kind, Intent offer, Consumer<Intent> onAvailable, Runnable onNotAvailable, Consumer<String> onError)
	{
		if (ms_isRequestWaiting[kind])
		{
			return false;
		}
		ms_isRequestWaiting[kind] = true;
		new Handler(Looper.getMainLooper()).post(() ->
		{
			ms_isRequestWaiting[kind] = false;
			if (ms_error != null)
			{
				onError.accept(ms_error);
			}
			else if (ms_offers[kind] > 0)
			{
				ms_offers[kind]--;
				onAvailable.accept(offer);
			}
			else
			{
				onNotAvailable.run();
			}
		});
		return true;
	}
	
	
	private static Intent sdkActivityIntent(Context context, String activityName, String credentialsToken)
	{
		return new Intent().setClassName(context, "com.sponsorpay.publisher." + activityName).putExtra("credentialsToken", credentialsToken);
	}
}
