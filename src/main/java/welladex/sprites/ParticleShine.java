/*
 * The parent only attaches sparks. Each Shine sprite then updates itself every frame from its own
 * velocity and remaining life, and it uses the parent's size, texture region and vertex manager.
 */
package welladex.sprites;

import welladex.utils.Utils;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import android.opengl.GLES20;

/**
 * Shine particles: each touch spawns a few sparks at the touch point that drift apart, fade out and
 * are removed once their LIFE_TIME has run out.
 */
public class ParticleShine extends Entity
{
	final int SHINES_PER_TOUCH = 3;
	final float LIFE_TIME = 1.0f;
	final float MAX_SPEED = 60.0f;
	
	float shineSize;
	
	ITextureRegion region;
	VertexBufferObjectManager vertexManager;
	
	public ParticleShine(float smallerDim, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(0, 0);
		
		// A shine is 24 pixels on a screen whose smaller side is 480.
		shineSize = Utils.proportionalF(480, smallerDim, 24);
		
		region = pTextureRegion;
		vertexManager = pVertexBufferObjectManager;
	}
	
	/**
	 * x and y are scene coordinates. The entity stays at (0, 0), so they are its own as well.
	 */
	public void touch(float x, float y)
	{
		for (int i = 0; i < SHINES_PER_TOUCH; i++)
			attachChild(new Shine(x, y));
	}
	
	class Shine extends Sprite
	{
		float speedX;
		float speedY;
		float lifeTime = LIFE_TIME;
		
		Shine(float x, float y)
		{
			super(x, y, shineSize, shineSize, region, vertexManager);
			
			// Speeds are in pixels per second, in any direction.
			speedX = Utils.RandomFromToF(-MAX_SPEED, MAX_SPEED);
			speedY = Utils.RandomFromToF(-MAX_SPEED, MAX_SPEED);
			
			// Additive blending: a spark adds its colour, scaled by its alpha, to what lies
			// beneath, so overlapping sparks brighten rather than hide each other.
			setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		}
		
		@Override
		protected void onManagedUpdate(float pSecondsElapsed)
		{
			lifeTime -= pSecondsElapsed;
			// This check runs before the move, so alpha never goes below zero. The return skips
			// the update of a spark that is already detached.
			if (lifeTime <= 0.0f)
			{
				detachSelf();
				return;
			}
			
			// Example: at speedX 60 and a 16 ms frame, the spark moves 0.96 pixels.
			setPosition(getX() + speedX * pSecondsElapsed, getY() + speedY * pSecondsElapsed);
			// Alpha follows the life left, from 1 down to 0.
			setAlpha(lifeTime / LIFE_TIME);
			
			super.onManagedUpdate(pSecondsElapsed);
		}
	}
}
