/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

/** The frame rate is held by the live wallpaper's frame loop, which posts 60 frames a second. */
public class LimitedFPSEngine extends Engine {
	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		// The rate is ignored; AndEngine's LimitedFPSEngine sleeps in each update to hold it.
		super(pEngineOptions);
	}
}
