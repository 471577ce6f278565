/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.opengl.shader;

import java.util.ArrayList;

public class ShaderProgramManager {
	private final ArrayList<ShaderProgram> mShaderProgramsManaged = new ArrayList<ShaderProgram>();

	public void loadShaderProgram(final ShaderProgram pShaderProgram) {
		mShaderProgramsManaged.add(pShaderProgram);
	}

	public boolean isLoaded(final ShaderProgram pShaderProgram) {
		return mShaderProgramsManaged.contains(pShaderProgram);
	}
}
