/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
