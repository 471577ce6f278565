/* Stand-in for the StartApp ad SDK: no ad server exists here. A load succeeds only while online;
 * a loaded ad is logged where it would be shown. */
package com.startapp.android.publish;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class StartAppAd extends Ad {
	private static final String TAG = "StartAppAd";

	private final Context mContext;
	private boolean mLoaded;

	public StartAppAd(Context pContext) {
		mContext = pContext;
	}

	public void onResume() {
	}

	public void loadAd(AdEventListener pListener) {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		mLoaded = netInfo != null && netInfo.isConnected();
		// The listener is answered before loadAd returns, where StartApp's SDK answers once a
		// network load ends.
		if (mLoaded)
			pListener.onReceiveAd(this);
		else
			pListener.onFailedToReceiveAd(this);
	}

	public void showAd() {
		if (mLoaded)
			Log.i(TAG, "interstitial ad");
	}

	public void onBackPressed() {
		if (mLoaded)
			Log.i(TAG, "exit ad");
	}
}
