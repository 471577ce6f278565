/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

/** The part of the scene shown, and the surface it is shown on (at first the camera's size). */
public class Camera {
	private float mXMin, mXMax, mYMin, mYMax;
	private int mSurfaceWidth, mSurfaceHeight;
	private boolean mResizeOnSurfaceSizeChanged;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mXMin = pX;
		mXMax = pX + pWidth;
		mYMin = pY;
		mYMax = pY + pHeight;
		mSurfaceWidth = (int) pWidth;
		mSurfaceHeight = (int) pHeight;
	}

	public float getCenterX() { return (mXMin + mXMax) / 2; }
	public float getCenterY() { return (mYMin + mYMax) / 2; }
	public int getSurfaceWidth() { return mSurfaceWidth; }
	public int getSurfaceHeight() { return mSurfaceHeight; }
	/**
	 * The HUD is only kept: nothing here updates or draws it, where AndEngine's engine draws the
	 * camera's HUD over the scene each frame.
	 */
	public void setHUD(final HUD pHUD) { mHUD = pHUD; }

	public void setResizeOnSurfaceSizeChanged(final boolean pResize) {
		mResizeOnSurfaceSizeChanged = pResize;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - getCenterX();
		final float dY = pCenterY - getCenterY();
		mXMin += dX;
		mXMax += dX;
		mYMin += dY;
		mYMax += dY;
	}

	/** With resizing on, the bounds take the surface's size around the same centre. */
	public void setSurfaceSize(final int pX, final int pY, final int pWidth, final int pHeight) {
		if (mResizeOnSurfaceSizeChanged) {
			final float centerX = getCenterX();
			final float centerY = getCenterY();
			mXMin = centerX - pWidth / 2f;
			mXMax = centerX + pWidth / 2f;
			mYMin = centerY - pHeight / 2f;
			mYMax = centerY + pHeight / 2f;
		}
		mSurfaceWidth = pWidth;
		mSurfaceHeight = pHeight;
	}
}
