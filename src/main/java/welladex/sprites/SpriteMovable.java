/*
 * Scrolls up to five registered child sprites sideways, each with its own speed coefficient. move
 * sets every child's speed to plus or minus its coefficient. Each update then shifts each child by
 * its speed and shrinks that speed toward zero. A child is stopped when its right edge would move
 * inside screenWidth while going left, or its left edge would move inside 0 while going right.
 */
package welladex.sprites;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteMovable extends Sprite
{
	final int MAX_CHILD_COUNT = 5;
	final float speedAtenKoef = 100.0f;
	
	int curChildsCount = 0;
	
	float screenWidth;
	float[] speedKoef = new float[MAX_CHILD_COUNT];
	float[] speed = new float[MAX_CHILD_COUNT];
	
	Sprite[] childs = new Sprite[MAX_CHILD_COUNT];
	
	public SpriteMovable(float screenWidth, float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pSpriteVertexBufferObject) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pSpriteVertexBufferObject);
		
		this.screenWidth = screenWidth;		
	}	
	
	public void addChildSprite(Sprite childSprite, float curSpeed)
	{
		// Children beyond the fifth are silently ignored.
		if (curChildsCount < MAX_CHILD_COUNT)
		{
			speed[curChildsCount] = 0.0f;
			speedKoef[curChildsCount] = curSpeed;
			childs[curChildsCount] = childSprite;
			
			curChildsCount++;
		}		
	}
	
	public void move(boolean left)
	{
		for(int i = 0; i < curChildsCount; i++)
		{
			if (left)
				speed[i] = -speedKoef[i];
			else
				speed[i] = speedKoef[i];
		}
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
	{
		for(int i = 0; i < curChildsCount; i++)
		{
			if (speed[i] != 0)
			{
				// Speed shrinks by coefficient/100 on each update, so a child comes to rest from
				// full speed in about 100 updates; a coefficient of 5 loses 0.05 per step and
				// travels roughly 250 units.
				float speedAten = speedKoef[i] / speedAtenKoef;
				
				if ((speed[i] > -1.0f * speedAten) && (speed[i] < speedAten))
					speed[i] = 0;
				
				float x = childs[i].getX();
				float y = childs[i].getY();
				x += speed[i];
				if (speed[i] > 0)
					speed[i] -= speedAten;
				else if (speed[i] < 0)
					speed[i] += speedAten;
				
				if ((speed[i] < 0) && ((childs[i].getWidth() / 2.0f + x) < screenWidth))
				{
					x = screenWidth - (childs[i].getWidth() / 2.0f);
					// Clamping stops this child and every child added before it; children added
					// later keep moving.
					zeroSpeeds(i);
				}
				if ((speed[i] > 0) && ((x - (childs[i].getWidth() / 2.0f)) > 0))
				{
					x = (childs[i].getWidth() / 2.0f);
					zeroSpeeds(i);
				}
									
				childs[i].setPosition(x, y);
			}
		}
	}
	
	@Override
	protected void preDraw(GLState pGLState, Camera pCamera) 
	{
		super.preDraw(pGLState, pCamera);
		pGLState.enableDither();
	}
	
	protected void zeroSpeeds(int curchild)
	{
		for(int i = 0; i <= curchild; i++)			
			speed[i] = 0;
	}
}
