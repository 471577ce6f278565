/* Stand-in for the AdBuddiz ad SDK: no ad server exists here. Ads are cached only while online;
 * showing logs the ad, or tells the delegate that nothing is cached. */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class AdBuddiz {
	private static final String TAG = "AdBuddiz";
	private static final AdBuddiz sInstance = new AdBuddiz();

	private AdBuddizDelegate mDelegate;
	private boolean mAdCached;

	public static AdBuddiz getInstance() {
		return sInstance;
	}

	/** What is cached follows the network at the last call. */
	public void cacheAds(Activity pActivity) {
		ConnectivityManager cm = (ConnectivityManager) pActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		mAdCached = netInfo != null && netInfo.isConnected();
	}

	public void onStart(Activity pActivity) {
	}

	public void setDelegate(AdBuddizDelegate pDelegate) {
		mDelegate = pDelegate;
	}

	public void showAd() {
		if (mAdCached)
			Log.i(TAG, "interstitial ad");
		else if (mDelegate != null)
			mDelegate.failToLoadAd("", AdBuddizDelegate.AdBuddizFailToDisplayCause.NO_AD_CACHED);
	}
}
