/*
 * Robolectric tests that drive GameActivity's SponsorPay integration and check the outcome through
 * statically imported fields and through the activities it starts for result. Each test builds a
 * fresh activity, calls load, then calls show or check methods. It then runs answer() to deliver
 * the callbacks queued on the main looper. Request codes 6, 7 and 8 tell apart the offer wall,
 * video and interstitial screens.
 */
package sts.game;

import static com.sponsorpay.publisher.SponsorPayPublisher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static sts.game.GameActivity.Jni.*;

import android.content.Intent;
import android.os.Looper;

import com.sponsorpay.publisher.interstitial.SPInterstitialAdCloseReason;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import sts.game.sponsorpay.SponsorPayImplementation;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
	private ShadowActivity m_activity;
	private SponsorPayImplementation m_sponsorPay;
	
	
	@Before
	public void setUp()
	{
		// Static fields keep their values from one test to the next, so they are reset here before
		// the activity is built.
		Arrays.fill(ms_offers, 1);
		ms_error = null;
		ms_isSponsorPayVideoAvailable = false;
		ms_isSponsorPayInterstitialAvailable = false;
		m_activity = shadowOf(Robolectric.buildActivity(GameActivity.class).setup().get());
		m_sponsorPay = GameActivity.getSponsorPay();
	}
	
	
	private static void answer()
	{
		// Runs every task waiting on the main looper, so queued SDK callbacks have changed the
		// flags before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	
	private ShadowActivity.IntentForResult started()
	{
		// Removes and returns the next start for result, or null when there is none, so a second
		// call proves a screen started only once.
		return m_activity.getNextStartedActivityForResult();
	}
	
	
	@Test
	public void startsWithTheManifestsPackageAsLogTag()
	{
		assertEquals("sts.game", GameActivity.ms_packageName);
	}
	
	
	@Test
	public void refusedStartMakesEveryCallDoNothing()
	{
		// An empty app id makes load refuse, so none of the later calls starts a screen or sets a
		// flag.
		m_sponsorPay.load("", "user", "token");
		m_sponsorPay.showOfferWall();
		m_sponsorPay.checkForAvailableVideo();
		m_sponsorPay.checkForAvailableInterstitial();
		answer();
		assertNull(started());
		assertFalse(ms_isCheckingForSponsorPayVideo || ms_isSponsorPayVideoAvailable || ms_isSponsorPayInterstitialAvailable);
	}
	
	
	@Test
	public void offerWallStartsWithRequestCode6()
	{
		m_sponsorPay.load("app", "user", "token");
		m_sponsorPay.showOfferWall();
		assertEquals(6, started().requestCode);
	}
	
	
	@Test
	public void videoIsShownOnceAndItsResultChecksAgain()
	{
		m_sponsorPay.load("app", "user", "token");
		m_sponsorPay.showVideo();
		// No check has run yet, so no video is known and nothing starts.
		assertNull(started());
		m_sponsorPay.checkForAvailableVideo();
		assertTrue(ms_isCheckingForSponsorPayVideo);
		answer();
		assertFalse(ms_isCheckingForSponsorPayVideo);
		assertTrue(ms_isSponsorPayVideoAvailable);
		m_sponsorPay.showVideo();
		m_sponsorPay.showVideo();
		ShadowActivity.IntentForResult video = started();
		assertEquals(7, video.requestCode);
		assertNull(started());
		// Result code -1 is Activity.RESULT_OK, and a finished video starts a fresh availability
		// check.
		m_activity.receiveResult(video.intent, -1, new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
		assertTrue(ms_isCheckingForSponsorPayVideo);
		answer();
		assertFalse(ms_isSponsorPayVideoAvailable);
		// Backing out gives no result data.
		m_activity.receiveResult(video.intent, 0, null);
		assertTrue(ms_isCheckingForSponsorPayVideo);
		answer();
	}
	
	
	@Test
	public void videoErrorAndRequestNotMadeEndTheCheck()
	{
		m_sponsorPay.load("app", "user", "token");
		ms_isSponsorPayVideoAvailable = true;
		// The check sees this error and leaves checking false at once, and the answered callback
		// clears the availability flag that was set by hand.
		ms_error = "no fill";
		m_sponsorPay.checkForAvailableVideo();
		m_sponsorPay.checkForAvailableVideo();
		assertFalse(ms_isCheckingForSponsorPayVideo);
		answer();
		assertFalse(ms_isSponsorPayVideoAvailable);
	}
	
	
	@Test
	public void interstitialIsShownOnceAndItsCloseIsLogged()
	{
		m_sponsorPay.load("app", "user", "token");
		m_sponsorPay.checkForAvailableInterstitial();
		answer();
		assertTrue(ms_isSponsorPayInterstitialAvailable);
		// The first request waits, so the second is not made and the offer stays.
		m_sponsorPay.checkForAvailableInterstitial();
		m_sponsorPay.checkForAvailableInterstitial();
		assertTrue(ms_isSponsorPayInterstitialAvailable);
		m_sponsorPay.showInterstitial();
		m_sponsorPay.showInterstitial();
		ShadowActivity.IntentForResult interstitial = started();
		assertEquals(8, interstitial.requestCode);
		assertNull(started());
		// Once the interstitial has been shown, the queued callback clears its availability.
		answer();
		assertFalse(ms_isSponsorPayInterstitialAvailable);
		m_activity.receiveResult(interstitial.intent, 0, null);
		// The close reason and message come back in the result extras and are logged under the
		// package tag.
		Intent closed = new Intent().putExtra("AD_STATUS", SPInterstitialAdCloseReason.ReasonError).putExtra("ERROR_MESSAGE", "timed out");
		m_activity.receiveResult(interstitial.intent, -1, closed);
		assertTrue(ShadowLog.getLogsForTag("sts.game").stream().anyMatch(log -> log.msg.endsWith("closed with error: timed out")));
	}
}
