/* Stand-in for the MobileCore ad SDK: no ad server exists here. It logs the offer wall it would
 * show and answers the callback as the closed wall would. */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public class MobileCore {
	private static final String TAG = "MobileCore";

	public enum LOG_TYPE {
		PRODUCTION
	}

	public static void init(Activity pActivity, String pDevHash, LOG_TYPE pLogType) {
		Log.d(TAG, "init");
	}

	public static void showOfferWall(Activity pActivity, CallbackResponse pCallback) {
		Log.i(TAG, "offer wall ad");
		if (pCallback != null)
			pCallback.onConfirmation(CallbackResponse.TYPE.OFFERWALL_CLOSED);
	}
}
