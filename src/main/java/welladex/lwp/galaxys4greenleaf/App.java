/*
 * Keeps the wallpaper's five settings in static flags so that code without a Context can read
 * them. OnStart writes the screen's defaults, and getCommonOptions must then run to copy the
 * stored values into the flags. Until it runs, every flag is false.
 */
package welladex.lwp.galaxys4greenleaf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings as flags. The keys are those of the settings screen (res/xml/prefs.xml).
 */
public class App
{
	public static boolean isWatch, prfSunrays, prfSunshine, prfWaterRipple, prfDoubleTap;
	
	/**
	 * Writes the settings screen's defaults, only the first time it is called on a device.
	 */
	public static void OnStart(Context context)
	{
		PreferenceManager.setDefaultValues(context, R.xml.prefs, false);
	}
	
	public static void getCommonOptions(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A key with no stored value reads as false, so a setting stays off until its default has
		// been written.
		isWatch = prefs.getBoolean("isWatch", false);
		prfSunrays = prefs.getBoolean("prfSunrays", false);
		prfSunshine = prefs.getBoolean("prfSunshine", false);
		prfWaterRipple = prefs.getBoolean("prfWaterRipple", false);
		prfDoubleTap = prefs.getBoolean("prfDoubleTap", false);
	}
}
