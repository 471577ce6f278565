/*
 * Builds RAYS_COUNT additive ray sprites that share one centre. allTime is the only state that
 * changes, and each ray's angle and brightness depend only on it and the ray's index. Because of
 * that, the constructor's zero-second update gives the rays their starting look before the first
 * frame.
 */
package welladex.sprites;

import welladex.utils.Utils;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import android.opengl.GLES20;

/**
 * Sun rays fanning down from the sun at the top of the screen. Each ray slowly swings about its
 * own angle and pulses in brightness.
 */
public class ParticleSunRays extends Entity
{
	final int RAYS_COUNT = 5;
	final float FIRST_ANGLE = 20.0f;
	final float ANGLE_STEP = 15.0f;
	final float SWING_ANGLE = 5.0f;
	final float SWING_SPEED = 0.3f;
	final float PULSE_SPEED = 0.8f;
	final float MIN_ALPHA = 0.2f;
	final float MAX_ALPHA = 0.5f;
	
	float allTime = 0.0f;
	
	Sprite rays[] = new Sprite[RAYS_COUNT];
	
	public ParticleSunRays(float scrWidth, float scrHeight, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(0, 0);
		
		// The sun sits on the top edge, a quarter of the way across. Each ray is centred on it and
		// twice the screen height long, so its lower half reaches the bottom.
		float sunX = scrWidth * 0.25f;
		float sunY = scrHeight;
		float length = scrHeight * 2.0f;
		// Keeps the texture's aspect: a region 512 wide and 64 high, stretched to a length of
		// 2000, gets a thickness of 64 × 2000 / 512 = 250.
		float thickness = Utils.proportionalF(pTextureRegion.getWidth(), length, pTextureRegion.getHeight());
		
		for (int i = 0; i < RAYS_COUNT; i++)
		{
			rays[i] = new Sprite(sunX, sunY, length, thickness, pTextureRegion, pVertexBufferObjectManager);
			rays[i].setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			attachChild(rays[i]);
		}
		
		onManagedUpdate(0.0f);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		allTime += pSecondsElapsed;
		
		for (int i = 0; i < RAYS_COUNT; i++)
		{
			// Rotation is clockwise, so the rays' right halves point down and to the right. Each
			// ray has its own phase, so they do not move together.
			float swing = (float) Math.sin(allTime * SWING_SPEED + i);
			// Ray 0 rests at 20 degrees and ray 4 at 80, and each swings up to 5 degrees either
			// way.
			rays[i].setRotation(FIRST_ANGLE + ANGLE_STEP * i + SWING_ANGLE * swing);
			
			float pulse = 0.5f + 0.5f * (float) Math.sin(allTime * PULSE_SPEED + i * 2);
			// pulse runs from 0 to 1, so alpha stays between 0.2 and 0.5. The phase step of 2 per
			// ray keeps the pulses apart.
			rays[i].setAlpha(MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * pulse);
		}
		
		super.onManagedUpdate(pSecondsElapsed);
	}
}
