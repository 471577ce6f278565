/*
 * Robolectric tests of the ad helper's static checks and of StartAppPreference, run against a
 * settings screen built by the activity controller. Each test sets up the device through shadows
 * (the SIM country, the active network or the display qualifiers) and then reads what the helper
 * reports.
 */
package advertise;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.startapp.android.publish.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import welladex.lwp.galaxys4greenleaf.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseShowerTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own activity and shower.
	 */
	Activity activity = Robolectric.buildActivity(Prefs.class).setup().get();
	AdvertiseShower shower = new AdvertiseShower(activity);

	void setSimCountry(String country) {
		TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(manager).setSimCountryIso(country);
	}

	@Test
	public void bannerPreferenceAppendsTheBannerUnderItsOwnViews() {
		StartAppPreference banner = (StartAppPreference) ((Prefs) activity).findPreference("banner");
		// A null convertView makes the preference build a new row. The banner must be that row's
		// last child, after the preference's own views.
		ViewGroup view = (LinearLayout) banner.getView(null, ((Prefs) activity).getListView());
		assertTrue(view.getChildCount() > 1);
		assertTrue(view.getChildAt(view.getChildCount() - 1) instanceof Banner);
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp-xhdpi")
	public void bannerFitsOnlyAsWideAsTheScreenInDips() {
		StartAppPreference banner = new StartAppPreference(activity);
		// The qualifiers give a screen 320 dp wide, so 320 fits and 321 does not. Widths are
		// compared in dips, not in xhdpi pixels.
		assertTrue(banner.canFit(320, activity));
		assertFalse(banner.canFit(321, activity));
	}

	@Test
	public void isOnlineFollowsTheActiveNetwork() {
		assertTrue(shower.isOnline());
		assertTrue(AdvertiseShower.isOnline(activity));
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(shower.isOnline());
		assertFalse(AdvertiseShower.isOnline(activity));
	}

	@Test
	public void aPhoneIsADeviceWithASimCountry() {
		// An empty SIM country counts as not a phone.
		setSimCountry("");
		assertFalse(AdvertiseShower.isPhone(activity));
		setSimCountry("de");
		assertTrue(AdvertiseShower.isPhone(activity));
	}

	@Test
	@Config(qualifiers = "ru-rRU")
	public void sngCountryComesFromTheSimBeforeTheLocale() {
		setSimCountry("");
		// With no SIM country, the ru-RU locale decides. Once a SIM country is set, it decides
		// alone.
		assertTrue("locale", AdvertiseShower.isSNG_Country(activity));
		setSimCountry("UA");
		assertTrue(AdvertiseShower.isSNG_Country(activity));
		setSimCountry("de");
		assertFalse("the SIM wins over the locale", AdvertiseShower.isSNG_Country(activity));
	}

	@Test
	public void portraitModeIsATallerThanWideDisplay() {
		assertTrue(AdvertiseShower.isPortraitMode(activity));
		// The leading + adds landscape to the current qualifiers, which turns the portrait display
		// sideways.
		RuntimeEnvironment.setQualifiers("+land");
		assertFalse(AdvertiseShower.isPortraitMode(activity));
	}

	@Test
	public void anOptionReadsFalseUntilItIsWritten() {
		assertFalse(shower.readOption("rated"));
		shower.writeOption("rated");
		assertTrue(shower.readOption("rated"));
	}

	@Test
	public void randomFromToStaysInItsRangeAndAReversedRangeTakesTenFromItsStart() {
		boolean[] seen = new boolean[2];
		for (int i = 0; i < 200; i++) {
			int value = shower.RandomFromTo(5, 2);
			assertTrue(value >= 5 && value < 15);
			// A range holding one value can only return its start.
			assertEquals(3, shower.RandomFromTo(3, 4));
			seen[shower.randomBoolean() ? 1 : 0] = true;
		}
		// Over 200 draws, missing either boolean is very unlikely, so both must have been seen.
		assertTrue(seen[0] && seen[1]);
	}
}
