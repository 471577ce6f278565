/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.opengl.texture.region;

public class TextureRegion implements ITextureRegion {
	/**
	 * Holds only a size, with no texture or coordinates.
	 */
	private final float mWidth, mHeight;

	public TextureRegion(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public float getWidth() { return mWidth; }

	@Override
	public float getHeight() { return mHeight; }
}
