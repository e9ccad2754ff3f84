/*
 * Wraps the SponsorPay SDK so a game activity can show an offer wall, rewarded videos and
 * interstitials. load() must succeed first, because every check and the offer wall need the
 * credentials token it stores. Each check asks the SDK for a launch intent, caches it in a field
 * and reports availability to native code through GameActivity.Jni. The matching show method
 * launches the cached intent once and clears it. onActivityResult routes finished activities by
 * the request codes given to the constructor, and re-checks for video after each video.
 */
package sts.game.sponsorpay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.interstitial.SPInterstitialAdCloseReason;
import com.sponsorpay.publisher.interstitial.SPInterstitialRequestListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

import sts.game.GameActivity;

public class SponsorPayImplementation
{
	private final Activity m_activity;
	private final int m_videoActivityRequestCode;
	private final int m_interstitialActivityRequestCode;
	
	/**
	 * Null until SponsorPay.start returns, so an exception in load leaves it unchanged and the
	 * other methods do nothing.
	 */
	private String m_credentialsToken;
	/**
	 * Set by the availability callbacks and consumed by showVideo; null means no video is ready.
	 */
	private Intent m_availableVideoIntent;
	private Intent m_availableInterstitialIntent;
	
	
	public SponsorPayImplementation(Activity activity, int videoActivityRequestCode, int interstitialActivityRequestCode)
	{
		m_activity = activity;
		m_videoActivityRequestCode = videoActivityRequestCode;
		m_interstitialActivityRequestCode = interstitialActivityRequestCode;
	}
	
	
	public void load(String appId, String accountId, String securityToken)
	{
		try
		{
			// If start throws, the exception is only logged and the previous token is kept.
			m_credentialsToken = SponsorPay.start(appId, accountId, securityToken, m_activity);
		}
		catch (RuntimeException e)
		{
			Log.w(GameActivity.ms_packageName, "Exception when starting SponsorPay: " + e.getLocalizedMessage());
		}
	}
	
	
	public void showOfferWall()
	{
		if (m_credentialsToken != null)
		{
			Intent offerWallIntent = SponsorPayPublisher.getIntentForOfferWallActivity(m_credentialsToken, 
																		  m_activity.getApplicationContext(), 
																		  false, 
																		  null, 
																		  null);
			// Uses the fixed request code 6, so onActivityResult only handles this result if one
			// of the constructor's codes also equals 6.
			m_activity.startActivityForResult(offerWallIntent, 6);
		}
	}
	
	
	public void checkForAvailableVideo()
	{
		if (m_credentialsToken != null)
		{
			// The checking flag is raised before the request is posted. It is lowered again either
			// in handleResult or below, when the SDK declines to make the request.
			GameActivity.Jni.setSponsorPayIsCheckingForVideo(true);
			
			// The video request is posted to the UI thread. The interstitial check makes its
			// request on the calling thread.
			m_activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					boolean madeRequest = SponsorPayPublisher.getIntentForMBEActivity(m_credentialsToken, m_activity, new SPBrandEngageRequestListener() {
						
						@Override
						public void onSPBrandEngageOffersAvailable(Intent spBrandEngageActivity)
						{
							handleResult(spBrandEngageActivity);
						}
						
						
						@Override
						public void onSPBrandEngageOffersNotAvailable()
						{
							handleResult(null);
						}
						
						
						@Override
						public void onSPBrandEngageError(String error)
						{
							Log.w(GameActivity.ms_packageName, "SponsorPay error when checking for available video: " + error);
							handleResult(null);
						}
						
						
						private void handleResult(Intent spBrandEngageActivity)
						{
							// A null intent (not available or error) clears any earlier cached
							// video, so showVideo cannot start a stale offer.
							m_availableVideoIntent = spBrandEngageActivity;
							boolean isVideoAvailable = (m_availableVideoIntent != null);
							Log.d(GameActivity.ms_packageName, "SponsorPay video " + (isVideoAvailable ? "is" : "is not") + " available");
							
							GameActivity.Jni.setSponsorPayIsCheckingForVideo(false);
							GameActivity.Jni.setSponsorPayIsVideoAvailable(isVideoAvailable);
						}
					});
					
					// When the SDK makes no request, no callback will lower the checking flag, so
					// it is cleared here. Availability is left as it was.
					if (!madeRequest) 
					{
						Log.w(GameActivity.ms_packageName, "SponsorPay failed to check for available video");
						GameActivity.Jni.setSponsorPayIsCheckingForVideo(false);
					}
				}
			});
		}
	}
	
	
	public void showVideo()
	{
		if (m_availableVideoIntent != null)
		{
			m_activity.startActivityForResult(m_availableVideoIntent, m_videoActivityRequestCode);
			// Cleared after launch so one intent starts one video. A later show does nothing until
			// a new check finds another.
			m_availableVideoIntent = null;
		}
	}
	
	
	public void checkForAvailableInterstitial()
	{
		if (m_credentialsToken != null)
		{
			boolean madeRequest = SponsorPayPublisher.getIntentForInterstitialActivity(m_credentialsToken, m_activity, new SPInterstitialRequestListener() {
				
				@Override
				public void onSPInterstitialAdAvailable(Intent intent)
				{
					handleResult(intent);
				}
				
				
				@Override
				public void onSPInterstitialAdNotAvailable()
				{
					handleResult(null);
				}

				@Override
				public void onSPInterstitialAdError(String error)
				{
					Log.w(GameActivity.ms_packageName, "SponsorPay error when checking for available interstitial: " + error);
					handleResult(null);
				}
				
				
				private void handleResult(Intent intent)
				{
					m_availableInterstitialIntent = intent;
					boolean isInterstitialAvailable = (m_availableInterstitialIntent != null);
					Log.d(GameActivity.ms_packageName, "SponsorPay interstitial " + (isInterstitialAvailable ? "is" : "is not") + " available");
					// Unlike the video path, no checking flag is reported for interstitials.
					GameActivity.Jni.setSponsorPayIsInterstitialAvailable(isInterstitialAvailable);
				}
			});
			
			if (!madeRequest)
			{
				Log.w(GameActivity.ms_packageName, "SponsorPay failed to check for available interstitial");
			}
		}
	}
	
	
	public void showInterstitial()
	{
		if (m_availableInterstitialIntent != null)
		{
			m_activity.startActivityForResult(m_availableInterstitialIntent, m_interstitialActivityRequestCode);
			// Cleared so each cached interstitial is shown only once.
			m_availableInterstitialIntent = null;
		}
	}
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == m_videoActivityRequestCode)
		{
			// ENGAGEMENT_STATUS is only read for logging; a null data intent just logs null.
			String videoActivityResult = data != null ? data.getStringExtra("ENGAGEMENT_STATUS") : null;
            Log.d(GameActivity.ms_packageName, "SponsorPay video activity ended with code " + resultCode + " and result: " + videoActivityResult);
            
            // Check again whether another video is available
            GameActivity.Jni.checkForAvailableSponsorPayVideo();
		}
		else if (requestCode == m_interstitialActivityRequestCode)
		{
			// reason stays null when data is null, and null never equals ReasonError below.
			SPInterstitialAdCloseReason reason = data != null ? (SPInterstitialAdCloseReason) data.getSerializableExtra("AD_STATUS") : null;
            Log.d(GameActivity.ms_packageName, "SponsorPay interstitial closed with status: " + reason);
            
            if (SPInterstitialAdCloseReason.ReasonError.equals(reason))
            {
            	// data cannot be null here, because reason was read from data and matched
            	// ReasonError.
            	String errorMessage = data.getStringExtra("ERROR_MESSAGE");
            	Log.w(GameActivity.ms_packageName, "SponsorPay interstitial closed with error: " + errorMessage);
            }
		}
	}
}
