// Stand-in for the AdMob SDK's banner view. No ad service is here: a request with an ad unit id
// loads at once, one without fails as invalid.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	// Nothing is drawn here, so the size is not kept.
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "loadAd " + adUnitId);
		if (listener == null) return;
		if (adUnitId == null || adUnitId.trim().isEmpty())
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		else
			listener.onAdLoaded();
	}

	public void pause() {
		Log.i("AdView", "pause");
	}

	public void resume() {
		Log.i("AdView", "resume");
	}

	public void destroy() {
		Log.i("AdView", "destroy");
	}
}
