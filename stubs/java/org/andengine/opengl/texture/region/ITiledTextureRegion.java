/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.opengl.texture.region;

/** Its width and height are those of one tile. */
public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
}
