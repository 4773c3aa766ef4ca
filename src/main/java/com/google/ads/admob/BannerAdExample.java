package com.google.ads.admob;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

/**
 * Bridges Unity to an AdMob banner and an optional interstitial. View work runs on the activity's
 * UI thread, and each ad event goes to the Unity object named by handlerName, so
 * SetCallbackHandlerName should come first.
 */
public class BannerAdExample{
	private String LOG_TAG = "";
	public String handlerName;
	
	Button crossButton;
	LinearLayout layout;
	LinearLayout.LayoutParams params;
	Handler handler;
	Activity _activity=null;
	AdListener listener=null ;
	private InterstitialAd interstitial =null;
	private AdView adView;
	static BannerAdExample _instance;
	
	/**
	 * Creates the single shared instance on the first call and returns that same one afterwards.
	 */
	public static BannerAdExample instance()
	{  
		if (_instance==null)
		{
			 _instance=new BannerAdExample();
			 Log.i("admob", " ************* Admob Banner Ad : instance()" );
	    }
		 return _instance;
	}
	
	
	/**
	 * A set _activity wins; otherwise the activity Unity is currently running hosts the views.
	 */
	private Activity getActivity() {
		if (_activity != null) return _activity;
		return UnityPlayer.currentActivity;
	}
	
	/**
	 * Maps an AdRequest error code to text and also sends it to Unity. Codes not listed here give
	 * an empty string.
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch(errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
		break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
		break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
		break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
		}
		// Sent before returning, so Unity gets onErrorReasonEvent ahead of the
		// onAdFailedToLoadEvent sent by the caller.
		UnityPlayer.UnitySendMessage(handlerName, "onErrorReasonEvent", errorReason);
		return errorReason;
	}

	/**
	 * Builds the banner, close button and layout once; later calls do nothing while adView is set,
	 * that is until onDestroy. INTERSTITIAL_ID must not be null; a blank one skips the interstitial.
	 */
	public void Initialize(final String AD_UNIT_ID,final String INTERSTITIAL_ID) {
				
		// Unity calls in from its own thread, but views may only be created and attached on the UI
		// thread.
		getActivity().runOnUiThread(new Runnable() {
		@Override
		public void run() {
			if (adView == null) {
			
				//Create crossButton in Layout
				crossButton = new Button(getActivity());
				crossButton.setBackgroundResource(R.drawable.adcrossingbtn);
				// Stays hidden until onAdLoaded, so the close button never shows over an empty
				// banner.
				crossButton.setVisibility(View.INVISIBLE);
			
				// Create an ad.
				adView = new AdView(getActivity());
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(AD_UNIT_ID);
				if(!INTERSTITIAL_ID.trim().isEmpty())
				{
					interstitial = new InterstitialAd( getActivity());
					interstitial.setAdUnitId(INTERSTITIAL_ID);
					// A shown interstitial is spent: load the next one once it closes.
					interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							interstitial.loadAd(new AdRequest.Builder().build());
						}
					});
					AdRequest adRequest= new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
				}

				
				
				// Set an AdListener for the AdView
				adView.setAdListener(listener = new AdListener() {
					
					@Override
					public void onAdClosed() {
						/**
						 * Called when the user is about to return to the app after tapping on an ad.
						 */
						Log.d(LOG_TAG, "onAdClosed");
						UnityPlayer.UnitySendMessage(handlerName, "onAdClosedEvent", "");
					}
					
					@Override
					public void onAdFailedToLoad(int errorCode) {
						/**
						 * Called when an ad request failed.
						 */
						String errorReason = "onAdFailedToLoad: " + getErrorReason(errorCode);
						UnityPlayer.UnitySendMessage(handlerName, "onAdFailedToLoadEvent", "");
						Log.d(LOG_TAG, errorReason);
					}
					
					@Override
					public void onAdLeftApplication() {
						/**
						 * Called when an ad leaves the application (e.g., to go to the browser).
						 */
						Log.d(LOG_TAG, "onAdLeftApplication");
						UnityPlayer.UnitySendMessage(handlerName, "onAdLeftApplicationEvent", "");
					}
					
					@Override
					public void onAdLoaded() {
						/**
						 * Called when an ad is received.
						 */
						Log.d(LOG_TAG, "onAdLoaded");
						crossButton.setVisibility(View.VISIBLE);
						UnityPlayer.UnitySendMessage(handlerName, "onAdLoadedEvent", "");
					}
					
					@Override
					public void onAdOpened() {
						/**
						 * Called when an ad opens an overlay that covers the screen.
						 */
						Log.d(LOG_TAG, "onAdOpened");
						UnityPlayer.UnitySendMessage(handlerName, "onAdOpenedEvent", "");
					}
					
				});
				
				
				
				// Initiate New Layout 
				layout = new LinearLayout(getActivity());
				
				// Hide the banner for 15 seconds when the cross button is tapped
				crossButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						layout.setVisibility(View.INVISIBLE);
						// After 15000 ms (15 s) the handler below shows the layout again. Its
						// callback never reads the message code.
						handler.sendEmptyMessageDelayed(1, 15000);
					}
				});
				
				// Built on the UI thread, so the delayed message also runs there.
				handler =new Handler(new Handler.Callback() {
					
					@Override
					public boolean handleMessage(Message msg) {
						layout.setVisibility(View.VISIBLE);
						return true;
					}
				});
				
				layout.addView(adView);
				 layout.addView(crossButton);
			 	  
				  // Fills the content area, so the layout's own gravity decides where the banner
				  // sits.
				  params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				  params.gravity = Gravity.LEFT;
				  layout.setGravity(Gravity.LEFT);
				  adView.setVisibility(View.VISIBLE);

			
				
				// Adds the layout on top of the existing content instead of replacing it.
				getActivity().addContentView(layout, params);
				Log.i("admob", "**** Banner Ad Initialized with Ids");
				
				
			}

		}
	});
	}
	


	/**
	 * Takes Gravity constants such as Gravity.BOTTOM. Initialize must have run first so that
	 * layout exists.
	 */
	public void SetLayoutPosition(final int pos) {
		getActivity().runOnUiThread(new Runnable() {
		@Override
		public void run() {
			
			layout.setGravity(pos);
			Log.d("admob", "Gravity Value "+pos);
			}
	});
	}
	
	
	
	
	
	/**
	 * Changes only params.gravity, on the same params object already passed to addContentView.
	 */
	public void SetBannerPosition(final int pos) {
		getActivity().runOnUiThread(new Runnable() {
		@Override
		public void run() {
			
			params.gravity=pos;
			Log.d("admob", "Gravity Value "+pos);
			
			
			 
		}
	});
	}
	
	/**
	 * Reattaches the listener and requests a fresh ad on every call. Initialize must have run
	 * first.
	 */
	public void ShowAdMob()
	{
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				//Add Listner to adview
				adView.setAdListener(listener);
				// Initiate a generic request to load it with an ad, 
				
				AdRequest adRequest= new AdRequest.Builder().build();
				
				//Load the adView with the request.
				adView.loadAd(adRequest);
				adView.setVisibility(View.VISIBLE);
				Log.i("android", " ************* AdMob:   StartAdMob()" );
			}});	
	}
	
	public void ShowAdmobInterstitial()
	{
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if( interstitial != null && interstitial.isLoaded())
				interstitial.show();
			}});
		
	}
	
	
	/**
	 * Detaches the listener so no events reach Unity and hides the banner. The AdView is kept, so
	 * ShowAdMob can restart it.
	 */
	public void StopAdMob()
	{
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {		
				 //Remove the listener when we don't want to call anything anymore
				adView.setAdListener(null);
				adView.setVisibility(View.GONE);
				Log.i("android", " ************* AdMob:    StopAdmob()" );
			}});
		
	}
	
	
	public void SetCallbackHandlerName(String name) {
		handlerName = name;
	}
	
	/**
	 * Lifecycle hooks for the host to call. They do nothing before Initialize has created adView.
	 */
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
			UnityPlayer.UnitySendMessage(handlerName, "onDestroy", "");
			// The next Initialize builds the views again on the activity current then.
			adView = null;
		}
	}

	public void onPause() {
		if (adView != null) {
			adView.pause();
			UnityPlayer.UnitySendMessage(handlerName, "onPause", "");
		}
	}

	public void onResume() {
		if (adView != null) {
			adView.resume();
			UnityPlayer.UnitySendMessage(handlerName, "onResume", "");
		}
	}
}
