/*
 * Robolectric tests for the BannerAdExample bridge and the BannerAdExampleActivity screen,
 * checking the views they add, their visibility and gravity, and what they log. Messages to Unity
 * appear under the Unity tag as handler, method and argument; with handler "Ads", a loaded banner
 * logs "Ads.onAdLoadedEvent()". AdView loads at once with any non-blank id and fails as an invalid
 * request with a blank one, and that is how the tests choose success or failure.
 */
package com.google.ads.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdExampleTest {
	Activity activity;
	BannerAdExample ads;

	@Before
	public void startUnity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// Clearing the singleton gives each test a new bridge, bound to this test's activity.
		BannerAdExample._instance = null;
		ads = BannerAdExample.instance();
		ads.SetCallbackHandlerName("Ads");
	}

	/**
	 * Only the messages are kept, in log order, so whole lists can be compared.
	 */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	@Test
	public void bannerShowsOverUnityAndCloseHidesItFor15Seconds() {
		ads.Initialize("banner-id", "");
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Initialize adds the banner layout as the last child of the content view, drawn over the
		// rest.
		assertEquals(ads.layout, content.getChildAt(content.getChildCount() - 1));
		assertEquals(View.INVISIBLE, ads.crossButton.getVisibility());

		ads.ShowAdMob();
		assertEquals(List.of("Ads.onAdLoadedEvent()"), logs("Unity"));
		assertEquals(View.VISIBLE, ads.crossButton.getVisibility());

		ads.crossButton.performClick();
		assertEquals(View.INVISIBLE, ads.layout.getVisibility());
		// Advancing the main looper's clock by 15 s runs the delayed task that shows the layout
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(View.VISIBLE, ads.layout.getVisibility());

		ads.StopAdMob();
		// StopAdMob hides the layout's first child with GONE instead of removing it.
		assertEquals(View.GONE, ads.layout.getChildAt(0).getVisibility());
	}

	@Test
	public void failedLoadSendsItsReasonFirst() {
		ads.Initialize(" ", "");
		ads.ShowAdMob();
		// The reason is sent before the failure event, so a handler of that event already has the
		// reason.
		assertEquals(List.of("Ads.onErrorReasonEvent(Invalid request)", "Ads.onAdFailedToLoadEvent()"), logs("Unity"));
		assertEquals(View.INVISIBLE, ads.crossButton.getVisibility());
	}

	@Test
	public void interstitialShowsOnlyWithAnId() {
		ads.Initialize("banner-id", " ");
		ads.ShowAdmobInterstitial();
		// A blank interstitial id shows nothing, so nothing is logged under the InterstitialAd
		// tag.
		assertTrue(logs("InterstitialAd").isEmpty());

		BannerAdExample._instance = null;
		BannerAdExample.instance().Initialize("banner-id", "interstitial-id");
		BannerAdExample.instance().ShowAdmobInterstitial();
		BannerAdExample.instance().ShowAdmobInterstitial();
		assertEquals(List.of("show interstitial-id", "show interstitial-id"), logs("InterstitialAd"));
	}

	@Test
	public void positionsChangeGravity() {
		ads.Initialize("banner-id", "");
		ads.SetLayoutPosition(Gravity.BOTTOM | Gravity.RIGHT);
		ads.SetBannerPosition(Gravity.RIGHT);
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ads.layout.getGravity());
		assertEquals(Gravity.RIGHT, ads.params.gravity);
	}

	@Test
	public void lifecycleReachesAdViewAndUnity() {
		// Before Initialize there is no banner, and lifecycle calls send nothing to Unity.
		ads.onPause();
		assertTrue(logs("Unity").isEmpty());

		ads.Initialize("banner-id", "");
		ads.onPause();
		ads.onResume();
		ads.onDestroy();
		assertEquals(List.of("pause", "resume", "destroy"), logs("AdView"));
		assertEquals(List.of("Ads.onPause()", "Ads.onResume()", "Ads.onDestroy()"), logs("Unity"));

		// Unity's activity is recreated and initializes the bridge again.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		ads.Initialize("banner-id", "");
		ViewGroup content = UnityPlayer.currentActivity.findViewById(android.R.id.content);
		// Initializing again puts the layout on the new activity's content.
		assertEquals(ads.layout, content.getChildAt(content.getChildCount() - 1));
	}

	@Test
	public void bannerScreenLayersBannerOverItsLayout() {
		BannerAdExampleActivity screen = Robolectric.buildActivity(BannerAdExampleActivity.class).setup().get();
		ViewGroup content = screen.findViewById(android.R.id.content);
		// The content holds the screen's own layout plus the banner layout on top, as child 1.
		assertEquals(2, content.getChildCount());
		assertEquals(screen.layout, content.getChildAt(1));

		BannerAdExampleActivity.instance().ShowAdMob();
		screen.SetPosition(Gravity.BOTTOM | Gravity.RIGHT);
		assertEquals(View.VISIBLE, screen.crossButton.getVisibility());
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, screen.layout.getGravity());
		// The screen sends nothing to Unity, unlike the bridge.
		assertTrue(logs("Unity").isEmpty());
	}
}
