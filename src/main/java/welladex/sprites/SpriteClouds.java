/*
 * Moves a cloud sprite sideways by a fixed step on each update, within a height band from 0.6 to
 * 1.0 of scrHeight. Its direction is picked at random once, in the constructor. When the cloud
 * passes the screen edge it is heading for, it jumps to a random spot beyond the opposite edge at
 * a new random height, so it keeps looping.
 */
package welladex.sprites;

import welladex.utils.Utils;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteClouds extends Sprite 
{
	/**
	 * The step is added or subtracted once per update call and pSecondsElapsed is not used, so the
	 * drift speed follows the frame rate.
	 */
	final float CLOUD_SPEED = 0.2f;	
	
	float scrWidth;
	float scrHeight;
	
	boolean isMovingRight;
	
	public SpriteClouds(float scrWidth, float scrHeight, float newWidth, float newHeight,
			ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) 
	{
		super(0, 0, newWidth, newHeight, pTextureRegion, pVertexBufferObjectManager);
		
		this.scrWidth = scrWidth;
		this.scrHeight = scrHeight;
		
		isMovingRight = Utils.getRandomBoolean();
		
		float y = Utils.RandomFromTo((int)(0.6f * scrHeight), (int)(1.0f * scrHeight));
		float x;
		if (isMovingRight)
			x = Utils.RandomFromTo((int)(-1.0f * scrWidth - pTextureRegion.getWidth()), (int)(scrWidth));
		else
			x = Utils.RandomFromTo(0, (int)(pTextureRegion.getWidth() + scrWidth));			
		
		setPosition(x, y);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
	{		
		float x = getX();
		float y = getY();
		
		if (isMovingRight)
		{
			x += CLOUD_SPEED;
			
			// With scrWidth 800 and width 200, this fires once x exceeds 900, and the new x lies
			// between -1200 and -100.
			if (x - (getWidth()/2.0f) > scrWidth)
			{
				x = Utils.RandomFromTo((int)(scrWidth * -1.0f - getWidth() * 2.0f), (int)(getWidth() * -1.0f / 2.0f));				
				y = Utils.RandomFromTo((int)(scrHeight * 0.6f), (int)(scrHeight * 1.0f));
			}
		}
		else
		{
			x -= CLOUD_SPEED;

			if (x < getWidth() * -1.0f / 2.0f)
			{
				x = Utils.RandomFromTo((int)(scrWidth), (int)(scrWidth + getWidth() * 2.0f));				
				y = Utils.RandomFromTo((int)(scrHeight * 0.6f), (int)(scrHeight * 1.0f));
			}			
		}	
		
		setPosition(x, y);
		
		super.onManagedUpdate(pSecondsElapsed);
	}	
}
