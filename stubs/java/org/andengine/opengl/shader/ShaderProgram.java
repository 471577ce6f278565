/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.opengl.shader;

import android.opengl.GLES20;

import org.andengine.opengl.util.GLState;

/** A GLSL program, linked on its first bind. The sources are kept; no GL compile is run. */
public class ShaderProgram {
	protected final String mVertexShaderSource;
	protected final String mFragmentShaderSource;
	protected int mProgramID;
	protected boolean mCompiled;

	public ShaderProgram(final String pVertexShaderSource, final String pFragmentShaderSource) {
		mVertexShaderSource = pVertexShaderSource;
		mFragmentShaderSource = pFragmentShaderSource;
	}

	public void bind(final GLState pGLState) {
		if (!mCompiled) {
			link(pGLState);
		}
		GLES20.glUseProgram(mProgramID);
	}

	protected void link(final GLState pGLState) {
		// No shader is compiled, so the program ID stays 0; AndEngine compiles both sources and
		// links them into a program here.
		mCompiled = true;
	}

	public int getUniformLocation(final String pUniformName) {
		return GLES20.glGetUniformLocation(mProgramID, pUniformName);
	}
}
