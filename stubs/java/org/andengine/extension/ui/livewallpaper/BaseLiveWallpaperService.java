/* Stand-in for AndEngine's live-wallpaper extension, which no registry here serves: only what this
 * project calls. No GL surface is made: frames run the engine on the main looper. */
package org.andengine.extension.ui.livewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
	private static final long FRAME_MILLIS = 1000 / 60;

	protected org.andengine.engine.Engine mEngine;

	@Override
	public void onCreate() {
		super.onCreate();
		mEngine = onCreateEngine(onCreateEngineOptions());
	}

	@Override
	public org.andengine.engine.Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new org.andengine.engine.Engine(pEngineOptions);
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new LiveWallpaperEngine();
	}

	public org.andengine.engine.Engine getEngine() { return mEngine; }
	public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }
	public ShaderProgramManager getShaderProgramManager() { return mEngine.getShaderProgramManager(); }

	public void onSurfaceChanged(final GLState pGLState, final int pWidth, final int pHeight) {
	}

	public void _onTouch(final MotionEvent pMotionEvent) {
	}

	public void _onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep,
			final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
	}

	/** Resources, scene and its population run once, on the first surface. */
	private void onCreateGame() {
		onCreateResources(new OnCreateResourcesCallback() {
			@Override
			public void onCreateResourcesFinished() {
				onCreateScene(new OnCreateSceneCallback() {
					@Override
					public void onCreateSceneFinished(final Scene pScene) {
						try {
							onPopulateScene(pScene, new OnPopulateSceneCallback() {
								@Override
								public void onPopulateSceneFinished() {
									mEngine.setScene(pScene);
								}
							});
						} catch (final IOException e) {
							throw new IllegalStateException(e);
						}
					}
				});
			}
		});
	}

	class LiveWallpaperEngine extends WallpaperService.Engine {
		private final GLState mGLState = new GLState();
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private boolean mVisible;

		private final Runnable mDrawFrame = new Runnable() {
			@Override
			public void run() {
				try {
					mEngine.onDrawFrame(mGLState);
				} catch (final InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
				if (mVisible) {
					// Frames are paced on the main thread by a fixed delay: 1000 / 60 in integer
					// math is 16 ms, about 62 frames a second. AndEngine instead draws on its own
					// GL thread. Drawing stops once the wallpaper is hidden or the thread is
					// interrupted.
					mHandler.postDelayed(this, FRAME_MILLIS);
				}
			}
		};

		@Override
		public void onCreate(final SurfaceHolder pSurfaceHolder) {
			super.onCreate(pSurfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceCreated(final SurfaceHolder pSurfaceHolder) {
			super.onSurfaceCreated(pSurfaceHolder);
			if (mEngine.getScene() == null) {
				onCreateGame();
			}
		}

		@Override
		public void onSurfaceChanged(final SurfaceHolder pSurfaceHolder, final int pFormat, final int pWidth,
				final int pHeight) {
			super.onSurfaceChanged(pSurfaceHolder, pFormat, pWidth, pHeight);
			// The engine learns the surface's size before the game hears of it.
			mEngine.getCamera().setSurfaceSize(0, 0, pWidth, pHeight);
			BaseLiveWallpaperService.this.onSurfaceChanged(mGLState, pWidth, pHeight);
		}

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			mVisible = pVisible;
			mHandler.removeCallbacks(mDrawFrame);
			if (pVisible) {
				mHandler.post(mDrawFrame);
			}
		}

		@Override
		public void onTouchEvent(final MotionEvent pMotionEvent) {
			_onTouch(pMotionEvent);
		}

		@Override
		public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep,
				final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
			_onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
		}

		@Override
		public void onDestroy() {
			onVisibilityChanged(false);
			super.onDestroy();
		}
	}
}
