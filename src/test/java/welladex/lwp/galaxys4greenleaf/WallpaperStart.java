/*
 * Drives the live wallpaper through one scripted session under Robolectric and prints what the
 * scene holds after each step. The service and its wallpaper engine are created, a surface of the
 * display's size is opened and made visible, and main-looper time is then advanced so that posted
 * frames run. Touches go straight to the engine, the activity a double tap starts is built as the
 * settings screen, and ad lines are read back from ShadowLog. The steps run in order and share the
 * service, scene and log state.
 */
package welladex.lwp.galaxys4greenleaf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.time.Duration;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the wallpaper as Android does, with Robolectric as the host, and prints what a user would
 * see after each step. Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {
	@Test
	public void start() throws Exception {
		// setupService runs the service's onCreate, which builds the AndEngine engine that print
		// later reads the scene from.
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		int width = display.widthPixels, height = display.heightPixels;
		// The first surface creation builds the game, so the scene exists from here on; a print
		// before this point would find no scene.
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, width, height);
		// Becoming visible posts the first frame, and each frame reposts the next while visible;
		// none of them runs until idle advances the looper clock.
		engine.onVisibilityChanged(true);
		// With frames posted every 16 ms from time 0, these 3 s run about 188 frames.
		idle(Duration.ofSeconds(3));
		print("Surface " + width + "x" + height + ", 3 s of frames", service);

		// The drag starts at 80% of the width, mid-height; five moves of 40 px each and the lift
		// end it 200 px further left.
		touch(engine, MotionEvent.ACTION_DOWN, width * 0.8f, height / 2f);
		for (int i = 1; i <= 5; i++) {
			touch(engine, MotionEvent.ACTION_MOVE, width * 0.8f - 40 * i, height / 2f);
		}
		touch(engine, MotionEvent.ACTION_UP, width * 0.8f - 200, height / 2f);
		idle(Duration.ofSeconds(1));
		print("After a drag to the left and 1 s", service);

		Thread.sleep(400);
		touch(engine, MotionEvent.ACTION_DOWN, width / 3f, height / 4f);
		idle(Duration.ofMillis(200));
		print("After a touch at (" + width / 3 + ", " + height / 4 + ") and 0.2 s", service);

		Thread.sleep(50);
		touch(engine, MotionEvent.ACTION_DOWN, width / 3f, height / 4f);
		// Gives the intent of the earliest activity start not yet consumed, or null when none was
		// started; the double tap is expected to have started the settings.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("== After a second tap 50 ms later\nStarted activity: " + started);

		// setup takes the activity through create, start and resume, so its preference screen is
		// built and whatever it logs on opening is already in ShadowLog.
		Activity prefs = Robolectric.buildActivity(Prefs.class, started).setup().get();
		PreferenceScreen screen = ((Prefs) prefs).getPreferenceScreen();
		System.out.println("Settings screen \"" + prefs.getTitle() + "\":");
		// Only the screen's direct preferences are listed; the children of a category among them
		// are not visited.
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference preference = screen.getPreference(i);
			System.out.println("  " + preference.getClass().getSimpleName() + " " + preference.getKey() + " \""
					+ preference.getTitle() + "\""
					+ (preference instanceof TwoStatePreference ? " " + ((TwoStatePreference) preference).isChecked() : ""));
		}
		// Nothing was cleared before this call, so it lists every ad INFO line logged since the
		// service started, not only those from opening the settings.
		printAds("Ads on opening the settings");
		prefs.onBackPressed();
		// The call above cleared the log, so only what the back press logged shows here.
		printAds("Ads on back press (settings finishing: " + prefs.isFinishing() + ")");
	}

	/**
	 * Runs every main-looper task due within the duration and advances the clock that
	 * SystemClock.uptimeMillis reports, so the frames see the elapsed time.
	 */
	private static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/**
	 * Each event takes the current looper time as both its down time and its event time, so a move
	 * or a lift carries its own time as down time, not that of the ACTION_DOWN before it.
	 */
	private static void touch(WallpaperService.Engine engine, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Lists only the scene's direct children, each at its centre position; it needs the scene,
	 * which is null until the surface is first created. An anonymous subclass has an empty simple
	 * name, so its superclass's name is printed instead.
	 */
	private static void print(String step, LiveWallpaperService service) {
		System.out.println("== " + step);
		Entity scene = service.getEngine().getScene();
		for (int i = 0; i < scene.getChildCount(); i++) {
			Entity child = scene.getChildByIndex(i);
			Class<?> type = child.getClass().isAnonymousClass() ? child.getClass().getSuperclass() : child.getClass();
			System.out.printf("  %-17s z %4d  at (%7.1f, %6.1f)  size %6.1f x %5.1f  alpha %.2f  children %d%n",
					type.getSimpleName(), child.getZIndex(), child.getX(), child.getY(), child.getWidth(),
					child.getHeight(), child.getAlpha(), child.getChildCount());
		}
	}

	/**
	 * Keeps only INFO lines whose whole tag is one of the four ad names, the level the ad stubs
	 * use for a shown ad, so their debug init lines drop out; it then clears the whole log,
	 * skipped lines included.
	 */
	private static void printAds(String step) {
		System.out.println(step + ":");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.type == android.util.Log.INFO && item.tag.matches("AppFlood|MobileCore|AdBuddiz|StartAppAd")) {
				System.out.println("  " + item.tag + ": " + item.msg);
			}
		}
		ShadowLog.clear();
	}
}
