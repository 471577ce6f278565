/*
 * Runs the live wallpaper in Robolectric, started the way Android starts one, and drives its
 * engine through the main looper. idle advances the clock so that frames run, touch sends events
 * to the engine, setOption stores a setting as the settings screen would, and field reads private
 * state by reflection. Each test starts from a visible wallpaper at the display's size. It then
 * checks what frames, touches, setting changes, new surface sizes and home screen offsets do to
 * the scene and to the service's sprites.
 */
package welladex.lwp.galaxys4greenleaf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.render.RenderTexture;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welladex.sprites.ParticleSunRays;
import welladex.sprites.ShaderScreenRipple;
import welladex.sprites.SpriteAnalogWatch;
import welladex.sprites.SpriteClouds;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
	LiveWallpaperService service;
	WallpaperService.Engine engine;
	/**
	 * The display size in pixels, read before the surface is made so that the same size can be
	 * given to it.
	 */
	int width, height;

	/** As Android starts a wallpaper: bind, ask for the engine, hand it a surface, show it. */
	@Before
	public void startWallpaper() {
		service = Robolectric.setupService(LiveWallpaperService.class);
		engine = service.onCreateEngine();
		DisplayMetrics display = service.getResources().getDisplayMetrics();
		width = display.widthPixels;
		height = display.heightPixels;
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		// One 16 ms step lets a first frame run before any test reads the scene.
		idle(16);
	}

	static void idle(long millis) {
		// Advances the main looper's clock and runs whatever falls due in that time, so the span
		// is simulated time, not real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void touch(int action, float x, float y) {
		// Events are stamped with the simulated uptime, which is the clock that idle advances.
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void setOption(String key, boolean value) {
		// commit writes synchronously, so the value is stored before the next idle lets the
		// wallpaper react.
		PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean(key, value).commit();
	}

	Scene scene() {
		return service.getEngine().getScene();
	}

	Object field(String name) throws Exception {
		// getDeclaredField finds only fields declared in LiveWallpaperService itself, not
		// inherited ones.
		Field field = LiveWallpaperService.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(service);
	}

	@Test
	public void startBuildsTheSceneFromTheAssetsInZOrder() {
		int[] zIndexes = new int[scene().getChildCount()];
		for (int i = 0; i < zIndexes.length; i++)
			zIndexes[i] = scene().getChildByIndex(i).getZIndex();
		// The children come in z order: index 1 must be the clouds, index 11 the sun rays, and
		// index 15, with the highest z, the watch.
		assertArrayEquals(new int[] {0, 1, 1, 1, 1, 1, 1, 1, 1, 200, 201, 250, 300, 500, 1000, 5200}, zIndexes);
		assertTrue(scene().getChildByIndex(1) instanceof SpriteClouds);
		assertTrue(scene().getChildByIndex(11) instanceof ParticleSunRays);
		assertTrue(scene().getChildByIndex(15) instanceof SpriteAnalogWatch);

		assertEquals(1024, service.regionBack.getWidth(), 0);
		assertEquals(720, service.regionMiddle.getHeight(), 0);
		assertEquals(32, service.regionCrow.getWidth(), 0);
		assertEquals(20, service.regionCrow.getTileCount());
		assertEquals(height, service.spriteMiddle.getHeight(), 0);
		// The middle layer fills the height and keeps the 1280 to 720 aspect, so on an
		// 800-pixel-high screen it is about 1422 wide.
		assertEquals(height * 1280f / 720, service.spriteMiddle.getWidth(), 0.01);

		// A camera centred at half the screen width spans the screen's width.
		assertEquals(width / 2, service.getEngine().getCamera().getCenterX(), 0);
		assertTrue(service.getShaderProgramManager().isLoaded(ShaderScreenRipple.getInstance()));
		assertEquals(width, service.mRenderTexture.getWidth());
		assertNotNull(service.mRenderTextureSprite);
		assertNotEquals("the sprite's first draw links the ripple shader", -1, ShaderScreenRipple.sUniformTime);
	}

	@Test
	public void framesAnimateCloudsDropCrowRaysAndWatch() {
		float[] cloudsX = new float[8];
		for (int i = 0; i < 8; i++)
			cloudsX[i] = service.spriteClouds[i].getX();
		float crowX = service.spriteCrow.getX();
		int crowTile = service.spriteCrow.getCurrentTileIndex();
		float rayRotation = service.particleSunRays.getChildByIndex(0).getRotation();

		idle(16);
		assertEquals("the crow steps 0.5 a frame", 0.5f, Math.abs(service.spriteCrow.getX() - crowX), 0.001f);
		// 984 ms more makes a full second since the first readings.
		idle(984);

		// 62 frames a second move a cloud 0.2 each, unless it respawned beyond an edge.
		for (int i = 0; i < 8; i++) {
			float moved = Math.abs(service.spriteClouds[i].getX() - cloudsX[i]);
			// The 11.5 to 13 window around 12.4 allows roughly a frame more or less.
			assertTrue("cloud moved " + moved, (moved > 11.5f && moved < 13f) || moved > 100);
		}
		assertEquals(0.2f, service.spriteDrop.getAlpha(), 0.01f);
		assertNotEquals(crowTile, service.spriteCrow.getCurrentTileIndex());
		assertNotEquals(rayRotation, service.particleSunRays.getChildByIndex(0).getRotation(), 0);

		Calendar now = Calendar.getInstance();
		float minuteHand = service.spriteAnalogWatch.getChildByIndex(1).getRotation();
		// The expected angle uses the same formula as showTime. One degree of tolerance covers the
		// clock moving between the two readings.
		assertEquals((now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f) * 6, minuteHand, 1f);
	}

	@Test
	public void optionChangeRebuildsTheSceneOnceOnTheNextFrame() {
		BitmapTextureAtlas oldAtlas = service.atlasBkg;
		Entity oldBack = service.spriteBack;
		// Both settings start checked, so turning them off is a change the wallpaper notices.
		setOption("isWatch", false);
		setOption("prfSunrays", false);
		idle(16);

		// The rebuild unloads the old background atlas, loads a new one and removes the old
		// sprites from the scene.
		assertFalse(oldAtlas.isLoadedToHardware());
		assertTrue(service.atlasBkg.isLoadedToHardware());
		assertNull(oldBack.getParent());
		// Two children fewer than the sixteen at start: the watch and the sun rays are gone, and
		// their fields are null.
		assertEquals(14, scene().getChildCount());
		assertNull(service.spriteAnalogWatch);
		assertNull(service.particleSunRays);

		Entity newBack = service.spriteBack;
		idle(100);
		// Later frames keep the new sprite, which shows the rebuild ran once rather than on every
		// frame.
		assertSame(newBack, service.spriteBack);
	}

	@Test
	public void dragMovesMiddleAndFrontLayersUntilTheyStop() {
		float middleX = service.spriteMiddle.getX(), frontX = service.spriteFront.getX();
		touch(MotionEvent.ACTION_DOWN, width * 0.8f, height / 2);
		// A leftward drag of a fifth of the screen width.
		touch(MotionEvent.ACTION_MOVE, width * 0.6f, height / 2);
		idle(3000);

		float middleMoved = middleX - service.spriteMiddle.getX();
		float frontMoved = frontX - service.spriteFront.getX();
		assertTrue(middleMoved > 10);
		// The front layer moves twice as far as the middle one, within a pixel.
		assertEquals(2 * middleMoved, frontMoved, 1);
		float stoppedX = service.spriteFront.getX();
		idle(500);
		// Half a second later nothing has moved, so the glide had already ended within the three
		// seconds.
		assertEquals(stoppedX, service.spriteFront.getX(), 0);

		// A step under a tenth of a fifth of the screen moves nothing.
		touch(MotionEvent.ACTION_MOVE, width * 0.6f - width * 0.019f, height / 2);
		idle(500);
		assertEquals(stoppedX, service.spriteFront.getX(), 0);
	}

	@Test
	public void layersStopAtTheirEdges() {
		// Twelve leftward drags exceed the layer's travel, so it must end clamped, with getX plus
		// half its width equal to the screen width.
		for (int i = 0; i < 12; i++) {
			touch(MotionEvent.ACTION_DOWN, width * 0.8f, height / 2);
			touch(MotionEvent.ACTION_MOVE, width * 0.6f, height / 2);
			idle(2000);
		}
		assertEquals(width, service.spriteFront.getX() + service.spriteFront.getWidth() / 2, 0.01);

		// Twice as many drags the other way cover the whole travel back, and the layer ends
		// clamped at the left edge.
		for (int i = 0; i < 24; i++) {
			touch(MotionEvent.ACTION_DOWN, width * 0.2f, height / 2);
			touch(MotionEvent.ACTION_MOVE, width * 0.4f, height / 2);
			idle(2000);
		}
		assertEquals(0, service.spriteFront.getX() - service.spriteFront.getWidth() / 2, 0.01);
	}

	@Test
	public void touchShinesAtTheSceneTouchPointWithTheSunshineOption() {
		touch(MotionEvent.ACTION_UP, 100, 50);
		assertEquals(3, service.particleShine.getChildCount());
		Entity shine = service.particleShine.getChildByIndex(0);
		assertEquals(100, shine.getX(), 0);
		// Touch y counts down from the top and scene y counts up from the bottom, so 50 becomes
		// height minus 50.
		assertEquals(height - 50, shine.getY(), 0);

		idle(500);
		// After 0.5 s of the 1-second life, alpha is about 0.5.
		assertTrue(shine.getAlpha() < 0.6f);
		// 1.1 s in all is past the life, so all three sparks have detached.
		idle(600);
		assertEquals("shines expire", 0, service.particleShine.getChildCount());

		// Once the setting is off and a frame has read it, touches add no sparks.
		setOption("prfSunshine", false);
		idle(16);
		touch(MotionEvent.ACTION_UP, 100, 50);
		assertEquals(0, service.particleShine.getChildCount());
	}

	@Test
	public void tapStartsARippleThatFramesCountDownAndThatDoesNotRestartWhileRunning() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		// A tap sets the wave length to 2000 and the centre to the touch x.
		assertEquals(2000, field("mCurrentWaveLength"));
		assertEquals(100f, field("mDropCenterX"));
		idle(160);
		// 160 ms is ten 16 ms frames, each taking 25 off: 2000 − 250 = 1750.
		assertEquals(2000 - 25 * 10, field("mCurrentWaveLength"));

		touch(MotionEvent.ACTION_DOWN, 200, 60);
		// A second tap while the ripple runs leaves the centre at the first tap's x.
		assertEquals(100f, field("mDropCenterX"));
		idle(1400);
		// By 1560 ms the count has reached exactly zero and gone no lower.
		assertEquals(0, field("mCurrentWaveLength"));

		touch(MotionEvent.ACTION_DOWN, 200, 60);
		assertEquals(200f, field("mDropCenterX"));
		assertEquals(2000, field("mCurrentWaveLength"));
	}

	@Test
	public void doubleTapWithin300msStartsTheSettings() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		// 350 ms of real time between taps is longer than the 300 ms window.
		Thread.sleep(350);
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		assertNull("too slow for a double tap", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Thread.sleep(50);
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Prefs.class.getName(), started.getComponent().getClassName());
		// Exactly FLAG_ACTIVITY_NEW_TASK is set; Android needs it to start an activity from
		// outside an activity.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

		setOption("prfDoubleTap", false);
		idle(16);
		// Sleeping first moves the earlier tap out of the window, so the pair below is judged on
		// its own.
		Thread.sleep(350);
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		Thread.sleep(50);
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void newSurfaceSizeRebuildsSceneAndRenderTextureWhileTheSameSizeKeepsThem() {
		Entity back = service.spriteBack;
		RenderTexture texture = service.mRenderTexture;
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, width, height);
		assertSame(back, service.spriteBack);
		assertSame(texture, service.mRenderTexture);

		// Swapping width and height rebuilds the back sprite at the new height and the render
		// texture at the new width, and the scene again holds sixteen children.
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, height, width);
		assertNotSame(back, service.spriteBack);
		assertNull(back.getParent());
		assertEquals(width, service.spriteBack.getHeight(), 0);
		assertEquals(height, service.mRenderTexture.getWidth());
		assertEquals(16, scene().getChildCount());
	}

	@Test
	public void homeScreenOffsetsGiveScreensCountAndCurrentScreen() {
		// With five screens the steps are 0, 0.25, 0.5, 0.75 and 1, so an offset of 0.5 is the
		// third screen, index 2.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertEquals(5, service.homeScreensCount);
		assertEquals(2, service.currentScreen);

		engine.onOffsetsChanged(0.5f, 0, 0, 0, 0, 0);
		assertEquals("a zero step changes nothing", 5, service.homeScreensCount);
	}
}
