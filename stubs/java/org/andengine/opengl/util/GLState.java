/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.opengl.util;

/** The GL state of a frame. Nothing is rendered, so its calls change nothing. */
public class GLState {
	/**
	 * Stays identity here; AndEngine computes it from its projection and model-view stacks.
	 */
	private final float[] mModelViewProjectionGLMatrix = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

	public float[] getModelViewProjectionGLMatrix() {
		return mModelViewProjectionGLMatrix;
	}

	public void enableDither() {
	}

	public void pushProjectionGLMatrix() {
	}

	public void popProjectionGLMatrix() {
	}

	public void orthoProjectionGLMatrixf(final float pLeft, final float pRight, final float pBottom,
			final float pTop, final float pZNear, final float pZFar) {
	}
}
