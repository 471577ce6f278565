/* Stand-in for the AppFlood ad SDK: no ad server exists here. It logs the ad it would show and
 * answers the event delegate as the closed ad would. */
package com.appflood;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppFlood {
	private static final String TAG = "AppFlood";
	private static AFEventDelegate sEventDelegate;

	public interface AFEventDelegate {
		void onClose(JSONObject pZone);

		void onClick(JSONObject pZone);

		void onFinished(boolean pSucceeded, int pCount);
	}

	public static void initialize(Context pContext, String pAppKey, String pSecretKey, int pAdTypes) {
		Log.d(TAG, "initialize");
	}

	public static void setEventDelegate(AFEventDelegate pEventDelegate) {
		sEventDelegate = pEventDelegate;
	}

	/** The interstitial is closed at once, as no ad can be shown. */
	public static void showInterstitial(Context pContext) {
		Log.i(TAG, "interstitial ad");
		if (sEventDelegate != null)
			sEventDelegate.onClose(new JSONObject());
	}
}
