package com.google.ads.admob;

import android.app.Activity;
import android.os.Bundle;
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

/**
 * A standalone activity form of the same banner setup. Ad events are only logged here and nothing
 * is sent to Unity.
 */
public class BannerAdExampleActivity extends Activity{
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
	static BannerAdExampleActivity _instance;
	
	/**
	 * Returns the screen that onCreate registered last. Before any has started it creates one
	 * that Android has not attached, which cannot host views.
	 */
	public static BannerAdExampleActivity instance()
	{  
		if (_instance==null)
		{
			 _instance= new BannerAdExampleActivity();
			 Log.i("admob", " ************* Admob Banner Ad : instance()" );
	    }
		 return _instance;
	}

	/**
	 * The activity itself hosts every view and ad object.
	 */
	private Activity getActivity()
	{
		return this;
	}
	
	/**
	 * Maps an AdRequest error code to text for the log. Codes not listed here give an empty
	 * string.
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
		return errorReason;
	}

	/**
	 * Builds the banner, close button and layout only once; later calls do nothing because adView
	 * is already set. INTERSTITIAL_ID must not be null.
	 */
	public void Initialize(final String AD_UNIT_ID,final String INTERSTITIAL_ID) {

				getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (adView == null) {

						//Create crossButton in Layout
						crossButton = new Button(getActivity());
						crossButton.setBackgroundResource(R.drawable.adcrossingbtn);
						crossButton.setVisibility(View.INVISIBLE);

						// Create an ad.
						adView = new AdView(getActivity());
						adView.setAdSize(AdSize.BANNER);
						adView.setAdUnitId(AD_UNIT_ID);
						// Whitespace-only IDs count as empty and leave interstitial null, which
						// ShowAdmobInterstitial checks before showing.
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
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    /**
                                     * Called when an ad request failed.
                                     */
                                    String errorReason = "onAdFailedToLoad: " + getErrorReason(errorCode);
                                    Log.d(LOG_TAG, errorReason);
                                }

                                @Override
                                public void onAdLeftApplication() {
                                    /**
                                     * Called when an ad leaves the application (e.g., to go to the browser).
                                     */
                                    Log.d(LOG_TAG, "onAdLeftApplication");
                                }

                                @Override
                                public void onAdLoaded() {
                                    /**
                                     * Called when an ad is received.
                                     */
                                    Log.d(LOG_TAG, "onAdLoaded");
                                    // The close button appears only once a banner has actually
                                    // loaded.
                                    crossButton.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAdOpened() {
                                    /**
                                     * Called when an ad opens an overlay that covers the screen.
                                     */
                                    Log.d(LOG_TAG, "onAdOpened");
                                }

                            });



						// Initiate New Layout 
						layout = new LinearLayout(getActivity());

						// Hide the banner for 15 seconds when the cross button is tapped
						crossButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								layout.setVisibility(View.INVISIBLE);
								// Hides the banner for 15000 ms (15 s), after which the handler
								// below shows it again.
								handler.sendEmptyMessageDelayed(1, 15000);
							}
						});


						// Built on the UI thread, so the delayed message also runs there. Its
						// callback never reads the message code.
						handler =new Handler(new Handler.Callback() {

							@Override
							public boolean handleMessage(Message msg) {
								layout.setVisibility(View.VISIBLE);
								return true;
							}
						});

						layout.addView(adView);
						layout.addView(crossButton);



						// Fills the content area, so the layout's own gravity decides where the
						// banner sits.
						params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						params.gravity = Gravity.LEFT;
						layout.setGravity(Gravity.LEFT);
						adView.setVisibility(View.VISIBLE);


						// Layers the banner over activity_main instead of replacing it.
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
	public void SetPosition(final int pos)
	{
		getActivity().runOnUiThread(new Runnable() {
		@Override
		public void run() {
			
			layout.setGravity(pos);
			Log.d("admob", "Gravity Value "+pos);
			}
	});
	}
	
	
	/**
	 * Reattaches the listener and requests a fresh ad on every call.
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
	 * Detaches the listener and hides the banner but keeps the AdView, so ShowAdMob can restart
	 * it.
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	_instance = this;
	setContentView(R.layout.activity_main);
	// Runs after setContentView so the banner sits above the inflated layout. The empty
	// interstitial ID means no interstitial is created.
	Initialize("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX","");
}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
	
}
