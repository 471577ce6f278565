/*
 * Builds the settings list from the preferences resource and hands all ad display to an
 * AdvertiseShower made in onCreate. onResume and onBackPressed both use that shower, so it must
 * exist before either runs.
 */
package welladex.lwp.galaxys4greenleaf;

import advertise.AdvertiseShower;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. It shows an ad when opened and another on back press, which then closes it.
 */
public class Prefs extends PreferenceActivity
{
	AdvertiseShower adShower;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
		
		adShower = new AdvertiseShower(this);
		adShower.showAdvertiseOnEnter();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Back from the AdBuddiz exit ad: the back press that showed it closes the settings.
		if (AdvertiseShower.backAdWasShown)
			finish();
		else
			adShower.onResume();
	}
	
	@Override
	public void onBackPressed()
	{
		// super is not called, so back alone does not close the screen; closing is left to the
		// shower and to onResume.
		adShower.showAdvertiseOnBack();
	}
}
