package sts.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sts.game.sponsorpay.SponsorPayImplementation;

/**
 * The game's activity and the app's start. The game's engine reaches SponsorPay through
 * getSponsorPay(), and loads it with the game's own credentials.
 */
public class GameActivity extends Activity
{
	// Apart from each other and from the 6 that the offer wall uses.
	private static final int VIDEO_ACTIVITY_REQUEST_CODE = 7;
	private static final int INTERSTITIAL_ACTIVITY_REQUEST_CODE = 8;
	
	public static String ms_packageName;
	// The running activity's, which results are handed on to.
	private static SponsorPayImplementation ms_sponsorPay;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ms_packageName = getPackageName();
		ms_sponsorPay = new SponsorPayImplementation(this, VIDEO_ACTIVITY_REQUEST_CODE, INTERSTITIAL_ACTIVITY_REQUEST_CODE);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		ms_sponsorPay.onActivityResult(requestCode, resultCode, data);
	}
	
	
	public static SponsorPayImplementation getSponsorPay()
	{
		return ms_sponsorPay;
	}
	
	
	/**
	 * Stands in for the game's native engine, which these calls cross into in the full game.
	 */
	public static class Jni
	{
		public static boolean ms_isCheckingForSponsorPayVideo;
		public static boolean ms_isSponsorPayVideoAvailable;
		public static boolean ms_isSponsorPayInterstitialAvailable;
		
		
		public static void setSponsorPayIsCheckingForVideo(boolean isChecking)
		{
			ms_isCheckingForSponsorPayVideo = isChecking;
		}
		
		
		public static void setSponsorPayIsVideoAvailable(boolean isAvailable)
		{
			ms_isSponsorPayVideoAvailable = isAvailable;
		}
		
		
		public static void setSponsorPayIsInterstitialAvailable(boolean isAvailable)
		{
			ms_isSponsorPayInterstitialAvailable = isAvailable;
		}
		
		
		public static void checkForAvailableSponsorPayVideo()
		{
			getSponsorPay().checkForAvailableVideo();
		}
	}
}
