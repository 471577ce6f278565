/*
 * Tests two sprites by calling onUpdate with chosen elapsed seconds and checking position and
 * alpha against numbers worked out by hand.
 */
package welladex.sprites;

import static org.junit.Assert.*;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;

public class SpritesTest {
	TextureRegion region = new TextureRegion(100, 50);

	@Test
	public void dropFadesInRestsOnItsLayerFallsAndRestartsOnceBelowZero() {
		Sprite layer = new Sprite(100, 100, 200, 200, region, null);
		SpriteDrop drop = new SpriteDrop(layer, 50, 120, 10, 10, region, null);
		// Five seconds are enough for the fade-in to reach full alpha.
		drop.onUpdate(5f);
		assertEquals(1, drop.getAlpha(), 0);

		layer.setPosition(110, 100);
		drop.onUpdate(10f);
		// The layer moved 10 to the right of its start at 100, so the expected x is the drop's own
		// start of 50 plus 10, giving 60.
		assertEquals("rests on the layer", 110 - 100 + 50, drop.getX(), 0);
		drop.onUpdate(0.5f);
		layer.setPosition(0, 100);
		drop.onUpdate(1f);
		// Once falling, the drop keeps the x it rested at, 60, though the layer has moved to 0; y
		// has dropped by 100, from 120 to 20.
		assertEquals("falls where it rested", 60, drop.getX(), 0);
		assertEquals(120 - 100, drop.getY(), 0);
		assertEquals(1, drop.getAlpha(), 0);

		drop.onUpdate(0.1f);
		// From y 20, 0.1 s of falling lowers it by 11, to 9.
		assertEquals("speed grows by 100 a second", 20 - 11, drop.getY(), 0.0001f);
		assertEquals(1, drop.getAlpha(), 0);
		drop.onUpdate(0.1f);
		// A further 0.1 s takes y below 0, which restarts the drop fully transparent.
		assertEquals("restarts below 0", 0, drop.getAlpha(), 0);
		drop.onUpdate(1f);
		// One second of fade-in after the restart gives alpha 0.2, and x follows the layer again:
		// 0 − 100 + 50 = −50, with y back at its start of 120.
		assertEquals(0.2f, drop.getAlpha(), 0.0001f);
		assertEquals(0 - 100 + 50, drop.getX(), 0);
		assertEquals(120, drop.getY(), 0);
	}

	@Test
	public void cloudRespawnsBeyondTheOtherEdgeOnceOffScreen() {
		for (boolean right : new boolean[] {true, false}) {
			SpriteClouds cloud = new SpriteClouds(1000, 800, 100, 50, region, null);
			cloud.isMovingRight = right;
			// Each direction gets a fresh cloud placed at the edge it moves toward; after one
			// 0.016 s frame it must come back beyond the opposite edge, at a y from 480 up to 800.
			cloud.setPosition(right ? 1050 : -49.9f, 500);
			cloud.onUpdate(0.016f);
			if (right)
				assertTrue(cloud.getX() >= -1200 && cloud.getX() < -50);
			else
				assertTrue(cloud.getX() >= 1000 && cloud.getX() < 1200);
			assertTrue(cloud.getY() >= 480 && cloud.getY() < 800);
		}
	}
}
