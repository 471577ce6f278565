/*
 * Runs a drop sprite through a repeating cycle: it fades in and then waits while pinned at an
 * offset from mainSprite's x, then falls faster and faster until its y goes below zero, where it
 * turns transparent and starts over. The constructor's pX and pY become that fixed offset and
 * height.
 */
package welladex.sprites;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import android.opengl.GLES20;

public class SpriteDrop extends Sprite
{	
	final float ALPHA_INC = 0.2f;
	final float FALLING_SPEED_INC = 100.0f;
	final float MAX_SPEED = 1000.0f;
	/**
	 * Seconds the drop waits after it is fully visible; the count only starts once isAppearing
	 * ends.
	 */
	final float NOT_FALLING_TIME = 10.0f;
	float notMovedTime = 0.0f;
	float fallingSpeed;
	
	float x;
	float y;
	
	float fallingY;
	float fallingX;
	
	boolean isFalling = false;
	boolean isAppearing = false;
	
	Sprite mainSprite;	
	
	public SpriteDrop(Sprite mainSprite, float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) 
	{
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
		
		this.mainSprite = mainSprite;
		
		x = pX;
		y = pY;
		
		isFalling = false;
		isAppearing = true;
		
		setAlpha(0.0f);
		
		setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}	
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
	{
		if (isAppearing)
		{
			if (mainSprite != null)
				setPosition(mainSprite.getX() - mainSprite.getWidth() / 2.0f + x, y);
			
			float alpha = getAlpha();			
			// At 0.2 per second, a drop that starts at alpha 0 is fully opaque after about 5
			// seconds.
			alpha += ALPHA_INC * pSecondsElapsed;			
			if (alpha >= 1.0f)
			{
				alpha = 1.0f;
				isAppearing = false;
			}			
			setAlpha(alpha);
			
			super.onManagedUpdate(pSecondsElapsed);
		}
		else
		{
			if (!isFalling)
			{
				if (mainSprite != null)
					setPosition(mainSprite.getX() - mainSprite.getWidth() / 2.0f + x, y);
				
				notMovedTime += pSecondsElapsed;
				if (notMovedTime > NOT_FALLING_TIME)
				{
					isFalling = true;
					fallingSpeed = 0.0f;
					// The start of the fall is captured here, so from this point on the drop no
					// longer follows mainSprite.
					fallingY = getY();
					fallingX = getX();
				}
			}
			else
			{
				// Speed grows by 100 per second of falling, so it is 200 after 2 seconds and
				// reaches the 1000 cap after 10 seconds.
				fallingSpeed += FALLING_SPEED_INC * pSecondsElapsed;
				if (fallingSpeed >= MAX_SPEED)
					fallingSpeed = MAX_SPEED;					
				
				fallingY -= fallingSpeed * pSecondsElapsed;
				
				setPosition(fallingX, fallingY);
				
				if (fallingY < 0.0f)
				{
					isFalling = false;
					notMovedTime = 0.0f;
					
					isAppearing = true;
					setAlpha(0.0f);
				}
			}				

			super.onManagedUpdate(pSecondsElapsed);
		}
	}
	
}
