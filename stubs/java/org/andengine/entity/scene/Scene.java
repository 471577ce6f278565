/* Stand-in for AndEngine, which no registry here serves: only what this project calls. */
package org.andengine.entity.scene;

import org.andengine.entity.Entity;

public class Scene extends Entity {
}
