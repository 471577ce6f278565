/*
 * Tests the settings screen and its ad flow in Robolectric. A shown ad appears as an INFO log
 * line, which adsShown collects and clears. A network's failure is a flag in the shower's static
 * advertiseErrors array, and pickNetwork swaps the shower's Random so that the network draws are
 * fixed. Together these let each test force a network and check exactly which ad appeared and
 * whether the screen finished.
 */
package welladex.lwp.galaxys4greenleaf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import advertise.AdvertiseShower;
import advertise.StartAppPreference;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.service.wallpaper.WallpaperService;

import com.startapp.android.publish.StartAppAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
	Context app = RuntimeEnvironment.getApplication();

	/** The ad networks' failures are static and outlive a test. */
	@Before
	public void clearAdNetworkErrors() throws Exception {
		Arrays.fill(adNetworkErrors(), false);
	}

	static boolean[] adNetworkErrors() throws Exception {
		Field errors = AdvertiseShower.class.getDeclaredField("advertiseErrors");
		errors.setAccessible(true);
		// setAccessible reaches the field whatever its access. The array returned is the shower's
		// own static one, so writing to it marks networks failed for every later call.
		return (boolean[]) errors.get(null);
	}

	void setOffline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static List<String> adsShown() {
		List<String> ads = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.type == android.util.Log.INFO)
				ads.add(item.tag + ": " + item.msg);
		// Clearing means each call returns only what was logged since the previous call.
		ShadowLog.clear();
		return ads;
	}

	/** Makes the shower pick these networks in turn, then the last one, as its own Random would. */
	static void pickNetwork(Prefs prefs, int... networks) throws Exception {
		Field rand = AdvertiseShower.class.getDeclaredField("rand");
		rand.setAccessible(true);
		rand.set(prefs.adShower, new Random() {
			int draws;

			@Override
			public int nextInt(int bound) {
				// The bound is ignored: draw n returns networks[n], and once the list runs out the
				// last value repeats.
				return networks[Math.min(draws++, networks.length - 1)];
			}
		});
	}

	@Test
	public void settingsHoldTheFiveOptionsAndTheBannerAndTheWallpaperReadsThem() {
		Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
		String[] keys = {"isWatch", "prfSunrays", "prfSunshine", "prfWaterRipple", "prfDoubleTap"};
		for (String key : keys)
			assertTrue(key, ((CheckBoxPreference) prefs.findPreference(key)).isChecked());
		assertTrue(prefs.findPreference("banner") instanceof StartAppPreference);

		((CheckBoxPreference) prefs.findPreference("prfWaterRipple")).setChecked(false);
		App.getCommonOptions(app);
		assertFalse(App.prfWaterRipple);
		assertTrue(App.prfSunshine);
		// setDefaultValues with readAgain false does nothing once defaults have been applied, so
		// the unchecked ripple stays off.
		App.OnStart(app);
		App.getCommonOptions(app);
		assertFalse("defaults are written only once", App.prfWaterRipple);
	}

	@Test
	public void wallpaperPickerFindsTheServiceAndItsSettings() throws Exception {
		List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		// WallpaperInfo parses the service's wallpaper meta-data, which names the settings
		// activity.
		WallpaperInfo info = new WallpaperInfo(app, services.get(0));
		assertEquals(LiveWallpaperService.class.getName(), info.getServiceName());
		assertEquals(Prefs.class.getName(), info.getSettingsActivity());
	}

	@Test
	public void openingShowsOneEntryAdSkippingFailedNetworks() throws Exception {
		Robolectric.buildActivity(Prefs.class).setup();
		// With every network working, opening shows exactly one entry ad.
		assertEquals(1, adsShown().size());

		adNetworkErrors()[AdvertiseShower.AD_STARTAPP] = true;
		adNetworkErrors()[AdvertiseShower.AD_APPFLOOD] = true;
		adNetworkErrors()[AdvertiseShower.AD_ADBUDIZ] = true;
		Robolectric.buildActivity(Prefs.class).setup();
		// With three networks marked failed, only the remaining one can show.
		assertEquals(Arrays.asList("MobileCore: offer wall ad"), adsShown());

		adNetworkErrors()[AdvertiseShower.AD_MOBILECORE] = true;
		Robolectric.buildActivity(Prefs.class).setup();
		// With every network failed, nothing shows and opening still completes.
		assertEquals(new ArrayList<String>(), adsShown());
	}

	@Test
	public void anEntryAdWhoseNetworkThrowsWithoutAMessageIsDrawnAgain() throws Exception {
		Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
		adsShown();
		Field startAppAd = AdvertiseShower.class.getDeclaredField("startAppAd");
		startAppAd.setAccessible(true);
		// This network's show throws a NullPointerException with no message. The first draw picks
		// it and the second draw picks another network.
		startAppAd.set(prefs.adShower, new StartAppAd(prefs) {
			@Override
			public void showAd() {
				throw new NullPointerException();
			}
		});
		pickNetwork(prefs, AdvertiseShower.AD_STARTAPP, AdvertiseShower.AD_MOBILECORE);
		prefs.adShower.showAdvertiseOnEnter();
		assertEquals(Arrays.asList("MobileCore: offer wall ad"), adsShown());
	}

	@Test
	public void backPressShowsAnExitAdThenFinishes() throws Exception {
		// The array is indexed by network constant, so the loop's three networks must land on the
		// non-null entries.
		String[] exitAds = {"StartAppAd: exit ad", "AppFlood: interstitial ad", null, "MobileCore: offer wall ad"};
		for (int network : new int[] {AdvertiseShower.AD_STARTAPP, AdvertiseShower.AD_APPFLOOD, AdvertiseShower.AD_MOBILECORE}) {
			Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
			adsShown();
			pickNetwork(prefs, network);
			prefs.onBackPressed();
			assertEquals(Arrays.asList(exitAds[network]), adsShown());
			// For each of these networks, the exit ad finishes the screen at once.
			assertTrue(prefs.isFinishing());
		}
	}

	@Test
	public void adBuddizExitAdFinishesWhenTheSettingsComeBack() throws Exception {
		ActivityController<Prefs> controller = Robolectric.buildActivity(Prefs.class).setup();
		adsShown();
		pickNetwork(controller.get(), AdvertiseShower.AD_ADBUDIZ);
		controller.get().onBackPressed();
		assertEquals(Arrays.asList("AdBuddiz: interstitial ad"), adsShown());
		// This network's exit ad leaves the screen open, and backAdWasShown makes the next
		// onResume finish it.
		assertFalse(controller.get().isFinishing());

		// Pausing and resuming stands in for coming back from the ad.
		controller.pause().resume();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void offlineTheLoadsFailMarkTheirNetworksAndBackFinishesAtOnce() throws Exception {
		setOffline();
		Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
		// While offline, the AD_STARTAPP load fails and flags its network.
		assertTrue("failed StartApp load", adNetworkErrors()[AdvertiseShower.AD_STARTAPP]);
		prefs.onBackPressed();
		// With nothing to show, back finishes at once and logs no ad.
		assertTrue(prefs.isFinishing());
		assertEquals(new ArrayList<String>(), adsShown());
	}

	@Test
	public void adBuddizWithNothingCachedMarksItsNetworkOrFallsToTheStartAppExit() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		setOffline();
		Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
		// The screen is created offline so its loads fail and nothing is cached, then the network
		// is restored so the online checks pass when showing.
		shadowOf(cm).setActiveNetworkInfo(network);

		pickNetwork(prefs, AdvertiseShower.AD_ADBUDIZ);
		prefs.adShower.showAdvertiseOnEnter();
		// The empty cache flags AD_ADBUDIZ as failed.
		assertTrue(adNetworkErrors()[AdvertiseShower.AD_ADBUDIZ]);
		assertEquals("the entry ad goes on to the next working network",
				Arrays.asList("MobileCore: offer wall ad"), adsShown());

		prefs.onBackPressed();
		// Back takes another exit path: backAdWasShown stays false and the screen finishes at
		// once.
		assertFalse(AdvertiseShower.backAdWasShown);
		assertTrue(prefs.isFinishing());
	}
}
