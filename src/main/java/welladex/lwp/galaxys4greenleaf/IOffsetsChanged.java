/*
 * Lets a listener get the home screen offsets as fractions, their steps and pixel offsets.
 */
package welladex.lwp.galaxys4greenleaf;

/**
 * Receives the home screen offsets, as WallpaperService.Engine.onOffsetsChanged gives them.
 */
public interface IOffsetsChanged
{
	void offsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep,
			int pXPixelOffset, int pYPixelOffset);
}
