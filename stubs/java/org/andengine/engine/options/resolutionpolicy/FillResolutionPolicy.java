/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.engine.options.resolutionpolicy;

/** The render surface fills the whole view. */
public class FillResolutionPolicy {
}
