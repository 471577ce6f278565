/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.engine;

import android.os.SystemClock;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Runs the update handlers and the scene once a frame, then draws the scene. */
public class Engine {
	private final EngineOptions mEngineOptions;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final ShaderProgramManager mShaderProgramManager = new ShaderProgramManager();
	private Scene mScene;
	private long mLastFrameMillis = -1;

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public Camera getCamera() { return mEngineOptions.getCamera(); }
	public Scene getScene() { return mScene; }
	public void setScene(final Scene pScene) { mScene = pScene; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }
	public ShaderProgramManager getShaderProgramManager() { return mShaderProgramManager; }

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	/** The first frame updates by 0 seconds, each later one by the time since the one before. */
	public void onDrawFrame(final GLState pGLState) throws InterruptedException {
		// Updates run here on the drawing thread just before the draw, where AndEngine runs them
		// on its own update thread and has onDrawFrame wait for it.
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (mLastFrameMillis < 0) ? 0 : (now - mLastFrameMillis) / 1000f;
		mLastFrameMillis = now;

		for (int i = 0; i < mUpdateHandlers.size(); i++) {
			mUpdateHandlers.get(i).onUpdate(secondsElapsed);
		}
		if (mScene != null) {
			mScene.onUpdate(secondsElapsed);
			mScene.onDraw(pGLState, getCamera());
		}
	}
}
