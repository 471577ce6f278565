/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.opengl.texture;

public class TextureOptions {
	/**
	 * Carries no filter or wrap settings here, unlike AndEngine's bilinear premultiplied-alpha
	 * option.
	 */
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
