/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.opengl.texture.render;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;

/** A texture that frames are drawn into. Nothing is rendered: it keeps its size. */
public class RenderTexture {
	private final int mWidth, mHeight;

	public RenderTexture(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }

	/**
	 * These do nothing here, unlike AndEngine, where begin and end bind and release a framebuffer.
	 */
	public void init(final GLState pGLState) {
	}

	public void begin(final GLState pGLState) {
	}

	public void end(final GLState pGLState) {
	}

	public void unload() {
	}
}
