/*
 * Two Robolectric runs that print, through ShadowLog, the log of the banner bridge as Unity would
 * drive it and the log of the standalone banner screen. unityBridge sets
 * UnityPlayer.currentActivity first and calls Initialize before it shows, positions and stops the
 * ads and passes on lifecycle events. bannerScreen calls the same kind of methods on the screen
 * itself.
 */
package com.google.ads.admob;

import android.app.Activity;
import android.view.Gravity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity calling the banner bridge, then starts the standalone banner screen; the log shows
 * each ad event and what Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMobExample {
	@Test
	public void unityBridge() {
		ShadowLog.stream = System.out;
		// Initialize attaches the banner to this activity's content, so the activity must be set
		// first.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		BannerAdExample ads = BannerAdExample.instance();
		ads.SetCallbackHandlerName("AdsHandler");
		ads.Initialize("ca-app-pub-banner", "ca-app-pub-interstitial");
		ads.ShowAdMob();
		ads.SetLayoutPosition(Gravity.BOTTOM);
		ads.SetBannerPosition(Gravity.CENTER_HORIZONTAL);
		ads.ShowAdmobInterstitial();
		ads.StopAdMob();
		ads.onPause();
		ads.onResume();
		ads.onDestroy();
	}

	@Test
	public void bannerScreen() {
		ShadowLog.stream = System.out;
		BannerAdExampleActivity screen = Robolectric.buildActivity(BannerAdExampleActivity.class).setup().get();
		screen.SetPosition(Gravity.TOP);
		screen.ShowAdMob();
		screen.ShowAdmobInterstitial();
		screen.StopAdMob();
	}
}
