/* Stand-in for the StartApp ad SDK's banner: a plain view, as no ad server exists here. */
package com.startapp.android.publish.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
	public Banner(Context pContext) {
		super(pContext);
	}
}
