/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

/** An update handler; the project overrides both of its methods. */
public class FPSLogger implements IUpdateHandler {
	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
