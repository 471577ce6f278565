/* Stand-in for the AppFlood ad SDK's banner: a plain view, as no ad server exists here. */
package com.appflood;

import android.content.Context;
import android.view.View;

public class AFBannerView extends View {
	public AFBannerView(Context pContext, int pBannerType, boolean pAutoRefresh) {
		super(pContext);
	}
}
