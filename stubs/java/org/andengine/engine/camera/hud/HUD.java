/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** The scene that stays fixed on the camera. */
public class HUD extends Scene {
}
