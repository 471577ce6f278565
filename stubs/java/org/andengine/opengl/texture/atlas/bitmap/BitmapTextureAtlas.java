/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** A texture holding images (sources) placed on it. No GL. */
public class BitmapTextureAtlas {
	final ArrayList<String> mTextureAtlasSources = new ArrayList<String>();
	private boolean mLoadedToHardware;

	/**
	 * Size and options are ignored here, so nothing checks that sources fit, unlike AndEngine.
	 */
	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
			final TextureOptions pTextureOptions) {
	}

	public boolean isLoadedToHardware() { return mLoadedToHardware; }

	public void load() {
		mLoadedToHardware = true;
	}

	public void unload() {
		mLoadedToHardware = false;
	}

	public void clearTextureAtlasSources() {
		mTextureAtlasSources.clear();
	}
}
