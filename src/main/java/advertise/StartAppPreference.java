/*
 * Adds a StartApp banner to a Preference's row by appending it to the view that the base
 * Preference builds, centred horizontally at the bottom. The three constructors only forward to
 * Preference, so XML inflation and code creation both work.
 */
package advertise;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.startapp.android.publish.banner.Banner;

/**
 * A Preference that adds a banner ad to its view.
 */
public class StartAppPreference extends Preference {

	public StartAppPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StartAppPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StartAppPreference(Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// Both casts below require the Preference to run with an Activity as its context and a
		// base view whose root is a LinearLayout; otherwise a ClassCastException is thrown.
		View view = super.onCreateView(parent);

		Activity activity=(Activity) getContext();
		Banner StartAppBanner = new Banner(activity);
    	LinearLayout.LayoutParams bannerParameters =
    	    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	bannerParameters.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    	
		LinearLayout layout = (LinearLayout) view;
		// Appended after the existing children, so the banner follows the title and summary.
		layout.addView(StartAppBanner, bannerParameters);
		
		                
		return view;
        
	}
	
	protected boolean canFit(int adWidth, Activity activity) {         
	    // Convert the width from DIPs to pixels for comparison.
	    adWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, activity.getResources().getDisplayMetrics());
	    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
	    return metrics.widthPixels >= adWidth;
	}         
	
}
