/*
 * Runs an AndEngine live wallpaper that stacks image layers (background, middle, front) with
 * clouds, a drop, a crow, touch-driven shine particles and optional sun rays and analog watch, and
 * shows the whole scene through a full-screen ripple shader. Resources come first: AtlasesLoad
 * fills the texture-region fields, and then LoadResources builds and attaches sprites from them. A
 * per-frame update handler repeats that pair whenever App's watch or sun-ray option changes. Each
 * frame renders the scene into mRenderTexture and draws it through mRenderTextureSprite, whose
 * preDraw uses the ripple state that _onTouch sets. Horizontal drags move the background layer,
 * and a quick double tap opens Prefs.
 */
package welladex.lwp.galaxys4greenleaf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import welladex.sprites.ParticleShine;
import welladex.sprites.ParticleSunRays;
import welladex.sprites.ShaderScreenRipple;
import welladex.sprites.SpriteAnalogWatch;
import welladex.sprites.SpriteClouds;
import welladex.sprites.SpriteDrop;
import welladex.sprites.SpriteMovable;
import welladex.sprites.SpriteTiledCrow;
import welladex.utils.Utils;

import java.io.IOException;

import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.render.RenderTexture;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.IGameInterface;

public class LiveWallpaperService extends BaseLiveWallpaperService implements
		SharedPreferences.OnSharedPreferenceChangeListener, IOffsetsChanged {

	private static final String TAG = "!welladex.lwp.sea";

	/**
	 * Copies of App.isWatch and App.prfSunrays as of the last load; the update handler in
	 * onCreateScene compares them with App to find a change that needs the textures reloaded.
	 */
	boolean isWatch, prfSunrays;

	private Camera mCamera;
	private Scene mScene;

	BitmapTextureAtlas atlasBkg;
	ITextureRegion regionBkg;

	BitmapTextureAtlas atlasMiddle;
	ITextureRegion regionBack;

	BitmapTextureAtlas atlasFront;
	ITextureRegion regionMiddle;

	BitmapTextureAtlas atlasDrop;
	ITextureRegion regionFront;
	
	BitmapTextureAtlas atlasCloud1;
	BitmapTextureAtlas atlasCloud2;
	BitmapTextureAtlas atlasCloud3;
	/**
	 * Three cloud regions, shared in turn by the eight sprites in spriteClouds.
	 */
	ITextureRegion regionClouds[] = new ITextureRegion[3];
	
	BitmapTextureAtlas atlasSunRay;
	ITextureRegion regionSunRay;
	ParticleSunRays particleSunRays;
	
	BitmapTextureAtlas atlasCrow;
	ITextureRegion regionDrop;
	
	BitmapTextureAtlas atlasShine;
	
	BitmapTextureAtlas atlasWatchNumbers;
	ITextureRegion regionShine;
	
	BitmapTextureAtlas atlasArrowBig;
	ITextureRegion regionWatchNumbers;
	
	BitmapTextureAtlas atlasArrowSmall;
	ITextureRegion regionArrowBig;
	
	BitmapTextureAtlas atlas13;
	ITextureRegion regionArrowSmall;

	BitmapTextureAtlas atlas14;

	SpriteMovable spriteBack;
	Sprite spriteMiddle, spriteFront;
	SpriteClouds spriteClouds[] = new SpriteClouds[8];

	SpriteTiledCrow spriteCrow;
	ParticleShine particleShine;
	SpriteDrop spriteDrop;
	SpriteAnalogWatch spriteAnalogWatch;

	HUD mhud = new HUD();
	/**
	 * Display size in pixels, read by getScreenWidthHeight and replaced in onSurfaceChanged; every
	 * layer size and the shader's resolution uniform come from it.
	 */
	int screenWidth = 0, screenHeight = 0;

	/**
	 * -1 means no offset has been seen yet; _onOffsetsChanged stores only the first offset it
	 * receives.
	 */
	float previousScreenOffset = -1.0f;
	boolean firstOnSurfaceChanged = true;
	float mTouchX = 0.0f;
	float mTouchY = 0.0f;

	int homeScreensCount = 0;
	int currentScreen = 0;
	
	/**
	 * Ripple centre in raw touch coordinates, set on ACTION_DOWN when a ripple starts; both stay
	 * -1 until the first ripple.
	 */
	private float		mDropCenterX = -1;
	private float		mDropCenterY = -1;
	private int			mWaveLength = 2000; // milliseconds
	/**
	 * Remaining ripple time: a tap sets it to mWaveLength, and preDraw of the render sprite lowers
	 * it by 25 per draw. At 0 no ripple runs and a new one may start.
	 */
	private int			mCurrentWaveLength = 0;
	
	/**
	 * Off-screen target that the whole scene is drawn into each frame; mRenderTextureSprite puts
	 * it on screen through the ripple shader.
	 */
	public RenderTexture mRenderTexture = null;
	public UncoloredSprite mRenderTextureSprite = null;
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		Log.d(TAG, "onCreateEngineOptions");

		/* Get the screen's width and height. */
		getScreenWidthHeight();

		// The size must be read first because the camera is built from it; the camera covers the
		// screen in pixels and is centred on it, so scene coordinates run from 0 to the width and
		// height.
		this.mCamera = new Camera(0, 0, screenWidth,
				screenHeight);
		mCamera.setCenter(screenWidth / 2,
				screenHeight / 2);
		// Lets the camera follow surface size changes; onSurfaceChanged also resets its surface
		// size and centre itself.
		mCamera.setResizeOnSurfaceSizeChanged(true);
		this.mCamera.setHUD(mhud);
		mhud.setPosition(0,0);
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), this.mCamera);
	}
	
	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws IOException 
	{
		Log.d(TAG, "onPopulateScene");
		// Nothing is added here because the scene is filled in onCreateScene; this only reports
		// completion so the engine goes on.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) {
		
		// Options are read before AtlasesLoad because it uses App.isWatch and App.prfSunrays to
		// decide which optional textures to load.
		App.OnStart(getApplicationContext());
		App.getCommonOptions(getApplicationContext());
				
		getScreenWidthHeight();
		
		// false: nothing is loaded yet, so there is nothing to free.
		AtlasesLoad(false);

		// The ripple shader is registered here, before the render sprite's preDraw selects it on
		// the first frame.
		this.getShaderProgramManager().loadShaderProgram( ShaderScreenRipple.getInstance() );
		
		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}

	@Override
	public void onCreateScene(
			final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		// onUpdate runs on every engine update, re-reads the options and rebuilds on a change.
		// AtlasesLoad(true) detaches all sprites, unloads all atlases and loads textures for the
		// new flags. LoadResources(true) then builds the sprites again. Both copy the new flags,
		// so the check is false on the next update.
		this.mEngine.registerUpdateHandler(new FPSLogger() {
			@Override
			public void onUpdate(float pSecondsElapsed) {

				App.getCommonOptions(LiveWallpaperService.this);
				
				// Reload everything when the options affecting loaded textures change
				if( (prfSunrays != App.prfSunrays) || (isWatch != App.isWatch) )
				{
					AtlasesLoad(true);
					LoadResources(true);
				}				
			}
			@Override public void reset() {}
		});
		this.mScene = new Scene();
		// Sprites are attached to mScene, so the scene is created first; false because no sprites
		// exist yet.
		LoadResources(false);
		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	}

	void getScreenWidthHeight() {
		// Fills screenWidth and screenHeight with the default display's pixel size from the window
		// manager.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) 
			getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	/**
	 * Builds every scene sprite from the regions AtlasesLoad left in fields, so it must run after
	 * it, and sizes each from screenWidth and screenHeight. With freeRes, sprites from an earlier
	 * call are first detached and their fields cleared, so the scene never holds two copies.
	 * Textures stay loaded, which lets onSurfaceChanged lay the scene out again without reloading
	 * images. The z-indices set below take effect only when sortChildren runs at the end.
	 */
	void LoadResources(boolean freeRes) {
		float x, y, newWidth, newHeight;
		
		if(freeRes)
		{
			if (spriteBack != null) {
				spriteBack.detachSelf();
				spriteBack = null;
			}
			if (spriteMiddle != null) {
				spriteMiddle.detachSelf();
				spriteMiddle = null;
			}
			if (spriteFront != null) {
				spriteFront.detachSelf();
				spriteFront = null;
			}
			if (particleSunRays != null) {
				particleSunRays.detachSelf();
				particleSunRays = null;
			}
			if (particleShine != null) {
				particleShine.detachSelf();
				particleShine = null;
			}
			if (spriteAnalogWatch != null) {
				spriteAnalogWatch.detachSelf();
				spriteAnalogWatch = null;
			}			
			if (spriteCrow != null) {
				spriteCrow.detachSelf();
				spriteCrow = null;
			}
			if (spriteDrop != null) {
				spriteDrop.detachSelf();
				spriteDrop = null;
			}
			for(int i=0;i<spriteClouds.length;i++)
			{
				if(spriteClouds[i] != null)
				{
					spriteClouds[i].detachSelf();
					spriteClouds[i] = null;
				}
			}			
		}
		
		// Coordinates handed to spriteBack.addChildSprite along with the middle and front layers.
		final float layerMiddleCoord = 0.50f;
		final float layerFrontCoord = 1.0f;
		
		// Minimum width factor: the middle layer is at least 1.2 screen widths wide, and the front
		// layer at least 1.2 middle widths.
		final float startCloudsX = 1.2f;

		
		isWatch = App.isWatch;
		prfSunrays = App.prfSunrays;
		
		float smallerDim, calcWidth, calcHeight;
		// Clouds, shine particles and the watch are sized from the shorter side of the screen.
		smallerDim = (screenWidth < screenHeight) ? screenWidth : screenHeight;

		// =====================================================================
		// LAYER: SPRITE BACK -----------------------------
		calcHeight = screenHeight;
		// The layer's height fills the screen, and its width comes from the region's height and
		// width for that height. If the result is narrower than the screen, it is raised to
		// screenWidth so the background spans the whole width.
		calcWidth = Utils.proportionalF(
				regionBack.getHeight(), calcHeight, regionBack.getWidth());

		if(calcWidth < screenWidth) calcWidth = screenWidth;

		spriteBack = new SpriteMovable(
				screenWidth, screenWidth / 2, screenHeight / 2, calcWidth, calcHeight,
				regionBack, this.getVertexBufferObjectManager());
		spriteBack.setZIndex(0);
		this.mScene.attachChild(spriteBack);
		
		// ---------------------------------------------------------------------
		// LAYER: SPRITE MIDDLE -----------------------------
		calcHeight = screenHeight;
		calcWidth = Utils.proportionalF(
				regionMiddle.getHeight(), calcHeight, regionMiddle.getWidth());

		// Example: on a 1080-pixel-wide screen the middle layer is at least 1080 × 1.2 = 1296
		// wide.
		if(calcWidth < screenWidth * startCloudsX) calcWidth = screenWidth * startCloudsX;

		spriteMiddle = new Sprite(
				screenWidth / 2, calcHeight / 2, calcWidth, calcHeight,
				regionMiddle, this.getVertexBufferObjectManager());
		spriteMiddle.setZIndex(200);
		this.mScene.attachChild(spriteMiddle);

		// smoothMoveSprites calls move only on spriteBack, so the middle layer is handed to it
		// here with coordinate 0.5, and the front layer below with 1.0.
		spriteBack.addChildSprite(spriteMiddle, layerMiddleCoord);

		// ---------------------------------------------------------------------
		// LAYER: SPRITE DROP
		x = Utils.
				proportionalF(
						regionMiddle.getWidth(), spriteMiddle.getWidth(),
						660);
		y = Utils.
				proportionalF(
						regionMiddle.getHeight(), spriteMiddle.getHeight(),
						480);
		newWidth = Utils.
				proportionalF(
						regionMiddle.getWidth(), spriteMiddle.getWidth(),
						regionDrop.getWidth() / 3.5f);
		newHeight = Utils.
				proportionalF(regionMiddle.getHeight(), spriteMiddle.getHeight(),
						regionDrop.getHeight() / 3.5f);
		spriteDrop = new SpriteDrop( spriteMiddle,
				x, y,
				newWidth, newHeight, 
				regionDrop,
				this.getVertexBufferObjectManager() );
		spriteDrop.setZIndex(201);
		this.mScene.attachChild(spriteDrop);

		// ---------------------------------------------------------------------
		// LAYER: SPRITE FRONT ------------------------------------------------
		calcHeight = screenHeight;
		calcWidth = Utils.proportionalF(
				regionFront.getHeight(), calcHeight, regionFront.getWidth());

		// Example continued: with the 1296-wide middle layer, the front layer is at least 1296 ×
		// 1.2 = 1555.2 wide.
		if(calcWidth < spriteMiddle.getWidth() * startCloudsX ) calcWidth = spriteMiddle.getWidth() * startCloudsX;

		spriteFront = new Sprite(
				screenWidth / 2, screenHeight - calcHeight / 2, calcWidth, calcHeight,
				regionFront, this.getVertexBufferObjectManager());
		spriteFront.setZIndex(300);
		this.mScene.attachChild(spriteFront);

		spriteBack.addChildSprite(spriteFront, layerFrontCoord);
		
		// ---------------------------------------------------------------------
		// LAYER: SPRITE CLOUDS ----------------------------------------

		int curIndex = 0;
		// Eight cloud sprites share three regions: curIndex wraps to 0 after 2, so the sprites use
		// regions 0,1,2,0,1,2,0,1. Each gets spriteBack's width and the screen height. Z-index 1
		// puts them above the back layer (0) and under the middle layer (200).
		for(int i = 0; i < spriteClouds.length; i++)
		{
			if(curIndex >= regionClouds.length) curIndex = 0;
			
			calcHeight = Utils.proportionalF(480, smallerDim, 236);
			calcWidth = Utils.proportionalF(regionClouds[curIndex].getHeight(), calcHeight, regionClouds[curIndex].getWidth());
			spriteClouds[i] = new SpriteClouds(
					spriteBack.getWidth(), 
					screenHeight,
					calcWidth,
					calcHeight, 
					regionClouds[curIndex], 
					this.getVertexBufferObjectManager());
			
			spriteClouds[i]
			.setZIndex(1);
			this.mScene.attachChild(spriteClouds[i]);
			
			curIndex++;
		}

		// ---------------------------------------------------------------------
		// LAYER: SUN RAYS -----------------------------

		if(prfSunrays){
			// Created only when sun rays are on, matching AtlasesLoad, which loads regionSunRay
			// only in that case.
			particleSunRays = new ParticleSunRays(screenWidth,
					screenHeight, regionSunRay,
					this.getVertexBufferObjectManager());
			particleSunRays.setZIndex(250);
			this.mScene.attachChild(particleSunRays);
		}

		// =====================================================================
		// LAYER: Crow ------------------------------------------

		spriteCrow = new SpriteTiledCrow(screenWidth,
				screenHeight, regionCrow,
				this.getVertexBufferObjectManager());
		// Z-index 1000 draws the crow above every layer but the watch (5200).
		spriteCrow.setZIndex(1000);
		this.mScene.attachChild(spriteCrow);

		// =====================================================================
		// LAYER: PARTICLE ShineS ------------------------------------------

		particleShine = new ParticleShine(smallerDim, regionShine,
				this.getVertexBufferObjectManager());
		particleShine.setZIndex(500);
		this.mScene.attachChild(particleShine);


		// =====================================================================
		// SPRITE ANALOG WATCH	
		
		isWatch = false;
		
		// isWatch is cleared above and set to true only once the watch sprite is attached, so it
		// tells whether one exists. The watch regions are loaded by AtlasesLoad only when
		// App.isWatch was on during that load.
		if(App.isWatch)
		{
			x = screenWidth / 2;
			y = screenHeight / 2;
			newWidth = Utils.proportionalF(480, smallerDim, 250);
			newHeight = newWidth;

			spriteAnalogWatch = new SpriteAnalogWatch( mScene, 
					x, y, 
					newWidth, newHeight,
					regionWatchNumbers, regionArrowBig, regionArrowSmall, 
					this.getVertexBufferObjectManager() );
			spriteAnalogWatch.setZIndex(5200);
			spriteAnalogWatch.setColor(0, 0.75f, 0);		
			this.mScene.attachChild(spriteAnalogWatch);	
			isWatch = true;
		}
		
		// Applies the z-indices set above, which fix the drawing order of the children.
		this.mScene.sortChildren();
	}	
	
	/**
	 * Creates one BitmapTextureAtlas per image, each sized to hold its image at 0,0, and loads it.
	 * With freeResources it first detaches all sprites, because they use regions of the atlases it
	 * is about to unload; it then unloads each atlas, clears its sources and nulls its field.
	 * Sun-ray and watch atlases are made only when the copied prfSunrays and isWatch flags are on,
	 * so LoadResources has to follow with the same flags.
	 */
	void AtlasesLoad(boolean freeResources)
	{	
		
		final int bkgAtlasWidth = 1024;
		final int bkgAtlasHeight = 600;

		final int imgMidWidth = 1280;
		final int imgMidHeight = 720;

		final int imgFrontWidth = 1600;
		final int imgFrontHeight = 900;

		final int atlasDropWidth = 130;
		final int atlasDropHeight = 200;		
		
		final int imgCloudWidth = 510;
		final int imgCloudHeight = 236;
		final int atlasCloudWidth = 510;
		final int atlasCloudHeight = 236;
		
		final int atlasRayWidth = 512;
		final int atlasRayHeight = 8;		
		
		final int atlasCrowWidth = 640;
		final int atlasCrowHeight = 32;

		final int atlasWatchNumbersWidth = 500;
		final int atlasWatchNumbersHeight = 500;
		
		final int atlasWatchArrowWidth = 79;
		final int atlasWatchArrowHeight = 206;
		
		final int atlasWatchArrowSmallWidth = 47;
		final int atlasWatchArrowSmallHeight = 142;
		
		// Asset names below are resolved under gfx/ in the app's assets.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		if(freeResources)
		{
			if (spriteBack != null) {
				spriteBack.detachSelf();
				spriteBack = null;
			}
			if (spriteMiddle != null) {
				spriteMiddle.detachSelf();
				spriteMiddle = null;
			}
			if (spriteFront != null) {
				spriteFront.detachSelf();
				spriteFront = null;
			}
			if (particleSunRays != null) {
				particleSunRays.detachSelf();
				particleSunRays = null;
			}
			if (particleShine != null) {
				particleShine.detachSelf();
				particleShine = null;
			}
			if (spriteAnalogWatch != null) {
				spriteAnalogWatch.detachSelf();
				spriteAnalogWatch = null;
			}				
			if (spriteCrow != null) {
				spriteCrow.detachSelf();
				spriteCrow = null;
			}
			if (spriteDrop != null) {
				spriteDrop.detachSelf();
				spriteDrop = null;
			}
			
			for(int i=0;i<spriteClouds.length;i++)
			{
				if(spriteClouds[i] != null)
				{
					spriteClouds[i].detachSelf();
					spriteClouds[i] = null;
				}
			}
			
			if (atlasBkg != null) 
			{
				atlasBkg.unload();
				atlasBkg.clearTextureAtlasSources();
				atlasBkg = null;
			}		
			
			if (atlasMiddle != null) {
				atlasMiddle.unload();
				atlasMiddle.clearTextureAtlasSources();
				atlasMiddle = null;
			}		
	
			if (atlasFront != null) {
				atlasFront.unload();
				atlasFront.clearTextureAtlasSources();
				atlasFront = null;
			}	
	
			if (atlasDrop != null) {
				atlasDrop.unload();
				atlasDrop.clearTextureAtlasSources();
				atlasDrop = null;
			}	
	
			if (atlasCloud1 != null) {
				atlasCloud1.unload();
				atlasCloud1.clearTextureAtlasSources();
				atlasCloud1 = null;
			}	
	
			if (atlasCloud2 != null) {
				atlasCloud2.unload();
				atlasCloud2.clearTextureAtlasSources();
				atlasCloud2 = null;
			}	
	
			if (atlasCloud3 != null) {
				atlasCloud3.unload();
				atlasCloud3.clearTextureAtlasSources();
				atlasCloud3 = null;
			}	
	
			if (atlasSunRay != null) {
				atlasSunRay.unload();
				atlasSunRay.clearTextureAtlasSources();
				atlasSunRay = null;
			}
	
			if (atlasCrow != null) {
				atlasCrow.unload();
				atlasCrow.clearTextureAtlasSources();
				atlasCrow = null;
			}
	
			if (atlasShine != null) {
				atlasShine.unload();
				atlasShine.clearTextureAtlasSources();
				atlasShine = null;
			}
			if (atlasWatchNumbers != null) {
				atlasWatchNumbers.unload();
				atlasWatchNumbers.clearTextureAtlasSources();
				atlasWatchNumbers = null;
			}	
			if (atlasArrowBig != null) {
				atlasArrowBig.unload();
				atlasArrowBig.clearTextureAtlasSources();
				atlasArrowBig = null;
			}	
			if (atlasArrowSmall != null) {
				atlasArrowSmall.unload();
				atlasArrowSmall.clearTextureAtlasSources();
				atlasArrowSmall = null;
			}			
			if (atlas13 != null) {
				atlas13.unload();
				atlas13.clearTextureAtlasSources();
				atlas13 = null;
			}				
			if (atlas14 != null) {
				atlas14.unload();
				atlas14.clearTextureAtlasSources();
				atlas14 = null;
			}				
		}

		isWatch = App.isWatch;
		prfSunrays = App.prfSunrays;
		
		atlasBkg = new BitmapTextureAtlas(this.getTextureManager(), bkgAtlasWidth, bkgAtlasHeight,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlasBkg, this, "back.jpg", 0, 0);
		atlasBkg.load();

		// LAYER --------------------- 1
		atlasMiddle = new BitmapTextureAtlas(this.getTextureManager(), imgMidWidth, imgMidHeight,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionMiddle = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlasMiddle, this, "medium.png", 0, 0);
		atlasMiddle.load();		

		// LAYER --------------------- 2
		atlasFront = new BitmapTextureAtlas(this.getTextureManager(), imgFrontWidth, imgFrontHeight,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionFront = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlasFront, this, "front.png", 0, 0);
		atlasFront.load();	
		
		// LAYER --------------------- 3
		atlasDrop = new BitmapTextureAtlas(this.getTextureManager(), atlasDropWidth, atlasDropHeight,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionDrop = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlasDrop, this, "drop.png", 0, 0);
		atlasDrop.load();		
		
		// LAYER --------------------- 4-6
		atlasCloud1 = new BitmapTextureAtlas(this.getTextureManager(), atlasCloudWidth, atlasCloudHeight,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionClouds[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlasCloud1, this, "day_cl1.png", 0, 0);
		atlasCloud1.load();			
		
		atlasCloud2 = new BitmapTextureAtlas(this.getTextureManager(), imgCloudWidth, imgCloudHeight,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionClouds[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlasCloud2, this, "day_cl2.png", 0, 0);
		atlasCloud2.load();		
		
		atlasCloud3 = new BitmapTextureAtlas(this.getTextureManager(), imgCloudWidth, imgCloudHeight,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionClouds[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlasCloud3, this, "day_cl3.png", 0, 0);
		atlasCloud3.load();		
		
		// LAYER --------------------- 7
		if(prfSunrays){
			atlasSunRay = new BitmapTextureAtlas(this.getTextureManager(), atlasRayWidth, atlasRayHeight,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			regionSunRay = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					atlasSunRay, this, "sun_ray.png", 0, 0);
			atlasSunRay.load();
		}
                
                // LAYER --------------------- 8
		atlasCrow = new BitmapTextureAtlas(this.getTextureManager(), atlasCrowWidth, atlasCrowHeight,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// 20 columns by 1 row: the 640×32 bird strip gives 20 frames of 32×32 pixels.
		regionCrow = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				atlasCrow, this, "bird.png", 0,0, 20, 1);
		atlasCrow.load();
		
		// LAYER --------------------- 9
		atlasShine = new BitmapTextureAtlas(this.getTextureManager(), 32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionShine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlasShine, this, "particle.png", 0, 0);
		atlasShine.load();
		
		if(isWatch) 
		{
			// LAYER --------------------- 10
			atlasWatchNumbers = new BitmapTextureAtlas(this.getTextureManager(), atlasWatchNumbersWidth, atlasWatchNumbersHeight,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			regionWatchNumbers = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					atlasWatchNumbers, this, "numbers.png", 0,0);
			atlasWatchNumbers.load();
			
			// LAYER --------------------- 11
			atlasArrowBig = new BitmapTextureAtlas(this.getTextureManager(), atlasWatchArrowWidth, atlasWatchArrowHeight,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			regionArrowBig = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					atlasArrowBig, this, "arrow.png", 0,0);
			atlasArrowBig.load();	
			
			// LAYER --------------------- 12
			atlasArrowSmall = new BitmapTextureAtlas(this.getTextureManager(), atlasWatchArrowSmallWidth, atlasWatchArrowSmallHeight,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			regionArrowSmall = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					atlasArrowSmall, this, "arrow_small.png", 0,0);
			atlasArrowSmall.load();	
		}
	}	

	ITiledTextureRegion regionCrow;

	/**
	 * Drops drags whose scaled distance is under 0.10; otherwise it moves spriteBack one step left
	 * or right, and the distance itself is not passed on.
	 */
	void smoothMoveSprites(boolean left, float distanceCoord) {

		if (distanceCoord < 0.10f)
			return;

		if (spriteBack != null) {
			spriteBack.move(left);
		}
	}
	
	@Override
	public LimitedFPSEngine onCreateEngine(EngineOptions pEngineOptions) 
		{
	        return getNewEngine(pEngineOptions);
	    }
	    
	    LimitedFPSEngine getNewEngine(EngineOptions pEngineOptions) {
	    	// The engine is capped at 60 frames per second, and its onDrawFrame is replaced so the
	    	// scene passes through the ripple shader.
	    	return new LimitedFPSEngine(pEngineOptions, 60) {
	            
	    		private boolean mRenderTextureInitialized;
	            
	    		// Renders the scene into a texture, then draws that texture full-screen
	    		@SuppressLint("WrongCall")
				@Override          
	    		public void onDrawFrame(GLState pGLState) throws InterruptedException 
	    		{              
	    			// The render texture needs a live GL state, so it is created on the first
	    			// drawn frame, unless onSurfaceChanged has made it, and not when the engine is built.
	    			if (!mRenderTextureInitialized && mRenderTexture == null) 
	    			{                	
	    				initRenderTextures(pGLState);                  
	    				mRenderTextureInitialized = true;              
	    			}
	                		                              
	    			final int lSurfaceWidth = mCamera.getSurfaceWidth();              
	    			final int lSurfaceHeight = mCamera.getSurfaceHeight();
	                             
	    			// While begin holds the texture bound, super.onDrawFrame draws the scene into
	    			// it rather than onto the screen. Without a texture, the scene goes straight
	    			// to the screen.
	    			if (mRenderTexture != null) 
	    			{ mRenderTexture.begin(pGLState); }
	                               
	    			super.onDrawFrame(pGLState);
	                                                  
	    			if (mRenderTexture != null) 
	    			{ mRenderTexture.end(pGLState); }
	                                                  
	    			// An orthographic projection in surface pixels is pushed for the full-screen
	    			// sprite and popped afterwards, so the camera's own projection is unchanged
	    			// for the next frame.
	    			pGLState.pushProjectionGLMatrix();              
	    			pGLState.orthoProjectionGLMatrixf(0, lSurfaceWidth, 0, lSurfaceHeight, -1, 1);
	                                                  
	    			if (mRenderTextureSprite != null) 
	    			{ mRenderTextureSprite.onDraw(pGLState, mCamera); }
	                              
	    			pGLState.popProjectionGLMatrix();            
	    			}             
	    	};     
	    }    
	    
	    /**
	     * Makes the render texture at the camera's surface size if none exists, and initialises it
	     * on the current GL state on every call. The display sprite is made only once, centred on
	     * the screen and showing the whole texture. onSurfaceChanged nulls both on a size change
	     * so they are rebuilt at the new size.
	     */
	    void initRenderTextures(GLState pGLState)      
        {      
            final int lSurfaceWidth = mCamera.getSurfaceWidth();              
            final int lSurfaceHeight = mCamera.getSurfaceHeight();                                
             
            if (mRenderTexture == null) {                          
                mRenderTexture = new RenderTexture(getTextureManager(), lSurfaceWidth, lSurfaceHeight);   }
                 
		    mRenderTexture.init(pGLState);  	          
		                              
		    if( mRenderTextureSprite == null ) 
		    {              
		    	final ITextureRegion lRenderTextureTextureRegion = TextureRegionFactory.extractFromTexture(mRenderTexture);               
		    	mRenderTextureSprite = new UncoloredSprite(                      
		    			screenWidth / 2, 
	    			screenHeight / 2, 
	    			lRenderTextureTextureRegion, 
	    			getVertexBufferObjectManager()) 
	    			{                        
	                
	    				@Override
	    				protected void preDraw(GLState pGLState, Camera pCamera) 
		                {                             
		                	// The ripple program is chosen before super.preDraw binds the sprite's
		                	// shader, so the uniforms set below go to that program.
		                	this.setShaderProgram( ShaderScreenRipple.getInstance() );                          
		                	super.preDraw(pGLState, pCamera);     

		                	// The ripple counts down 25 per drawn frame and never below 0: from
		                	// 2000 it reaches 0 after 80 frames, about 1.3 seconds at the 60 fps
		                	// cap.
		                	if( mCurrentWaveLength > 25 )
		                		mCurrentWaveLength -= 25;
		                	else	                
		                		mCurrentWaveLength = 0;
		                	
		    		        // Worked values: right after a tap the time is -0.001 × 2000 = -2.0
		    		        // and the duration 2000 / 2000 = 1.0. Halfway they are -1.0 and 0.5,
		    		        // and at rest both are 0.
		    		        final float lTimeSinceDrop = -0.001f * mCurrentWaveLength;
		    		        final float lDuration = (float) mCurrentWaveLength / mWaveLength;		        
		    		                                          
		    		        // Packs the screen size and the ripple centre into one vec4 uniform.
		    		        GLES20.glUniform4f( ShaderScreenRipple.sUniformResolution, screenWidth,
		    		        				screenHeight,
		    		        				mDropCenterX,
		    		        				mDropCenterY );
		    		        
		    		        GLES20.glUniform2f( ShaderScreenRipple.sUniformTime, lTimeSinceDrop, lDuration );		                          		                         
		                }             		                
	    			}; 
                              
		    }         
        }

	/**
	 * Time in milliseconds of the last tap that did not open the settings; the next tap is
	 * measured against it to detect a double tap.
	 */
	long lastTouch = 0;
	
	@Override
	public void _onTouch(MotionEvent event) {


		
		if(event != null)
		{
		    // The camera's left edge in scene coordinates; adding it turns a touch x into a scene
		    // x. The y is flipped because touch y grows downward while scene y grows upward.
		    float cameraXStart = this.mCamera.getCenterX() - screenWidth / 2;

			// ParticleShine (TOUCH)
			if(particleShine != null && App.prfSunshine)
					particleShine.touch(event.getX() + cameraXStart, screenHeight - event.getY() );

			   if(event.getAction() == MotionEvent.ACTION_DOWN)     
		        {
		        	mTouchX = event.getX();
		        	mTouchY = event.getY();
		        	
		        	// A ripple starts only when none is running, so taps during a ripple neither
		        	// restart it nor move it.
		        	if (mCurrentWaveLength == 0 && App.prfWaterRipple )
					{
		        		mCurrentWaveLength = mWaveLength;
		        		mDropCenterX = mTouchX;
		        		mDropCenterY = mTouchY;
					}
		        	
		        	// Double tap opens the settings
		        	long curTime = System.currentTimeMillis();
		        	// A second tap counts when it comes 2 to 299 ms after the stored one: taps at
		        	// 1000 and 1200 ms differ by 200 and open Prefs. A tap that opens Prefs leaves
		        	// lastTouch unchanged.
		        	if(curTime - lastTouch > 1 && curTime - lastTouch < 300 && App.prfDoubleTap)
		        	{
		        		Intent mainActIntent = new Intent(Intent.ACTION_MAIN);
		        		mainActIntent.setClass(getApplicationContext(), Prefs.class);
		        		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
		        		// the application context, not from an activity.
		        		mainActIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        		getApplicationContext().startActivity( mainActIntent );
		        	}
		        	else
		        		lastTouch = curTime;
		        }
		        else if(event.getAction() == MotionEvent.ACTION_MOVE)
		        {
		        	float newTouchX = event.getX();
		        	float newTouchY = event.getY();

		        	// Example on a 1080-pixel-wide screen: a 30-pixel drag gives 30 / 1080 × 5 ≈
		        	// 0.14 and moves the background, while 20 pixels gives ≈ 0.09 and
		        	// smoothMoveSprites ignores it. A leftward drag (negative dX) is made positive
		        	// and moves left.
		        	float dX = newTouchX - mTouchX;
		        	
					if (dX < 0) {
						dX = -1 * (dX / screenWidth) * 5;
						smoothMoveSprites(true, dX);
					} else {
						smoothMoveSprites(false, dX / screenWidth * 5);
					}
		        	
		        	// The start point moves on every move event, ignored ones too, so small moves
		        	// never add up to a step.
		        	mTouchX = newTouchX;
		        	mTouchY = newTouchY;
		        }

		        
			// The event is passed to the base service after the local handling above.
			super._onTouch(event);

		}
	}


	/**
	 * Works out the home screen count and index from the launcher's offset step. With step 0.25
	 * there are 1 / 0.25 + 1 = 5 screens, and offset 0.5 gives screen 0.5 / 0.25 = 2. A zero step
	 * is skipped so nothing is divided by it.
	 */
	public void _onOffsetsChanged(float pXOffset, float pYOffset,
			float pXOffsetStep, float pYOffsetStep, int pXPixelOffset,
			int pYPixelOffset) {
		
		if (pXOffsetStep != 0)
		{
			homeScreensCount = (int) (1 / pXOffsetStep) + 1;
			currentScreen = (int) (pXOffset / pXOffsetStep);
		}

		if (previousScreenOffset == -1)
		{
			previousScreenOffset = pXOffset;
		}
	}
	
	@Override
	public void offsetsChanged(float pXOffset, float pYOffset,    float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset) {
	}	

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	@Override
	public void onSurfaceChanged(GLState pGLState, final int pWidth, final int pHeight) 
	{           
	        // Only a real size change rebuilds. The sprites are laid out again for the new size,
	        // and the render sprite and texture are dropped so initRenderTextures below makes them
	        // at the new size. Bitmap textures stay loaded, because LoadResources frees only
	        // sprites.
	        if (this.screenWidth != pWidth || this.screenHeight != pHeight) 
	        {                
	                this.screenWidth = pWidth;                
	                this.screenHeight = pHeight;                
	                this.LoadResources(true);         
	                if (mRenderTextureSprite != null) 
		            {                 
		                    mRenderTextureSprite.detachSelf();                  
		                    mRenderTextureSprite = null;                
		            }      
	                if (this.mRenderTexture != null) 
		            {                  
		                    this.mRenderTexture.unload();               
		                    this.mRenderTexture = null;  
		            }           
	        }
	         
	        initRenderTextures(pGLState);      

	        // Camera and HUD are reset to the new surface so the scene keeps mapping its width and
	        // height onto the screen.
	        this.mCamera.setSurfaceSize(0, 0, pWidth, pHeight);  
	        this.mCamera.setCenter(screenWidth / 2, screenHeight / 2);
	        this.mhud.setPosition(0,0);
	        
	        super.onSurfaceChanged(pGLState, pWidth, pHeight);
	}
	
}
