/*
 * Animates a crow by cycling its tiles and moving it diagonally by 0.5 per update on each axis. It
 * bounces within x from -50 to scrWidth+50 and y from 0.6 to 1.0 of scrHeight. On updates without
 * a bounce, a random roll may pick new directions, and the sprite is scaled according to its y.
 */
package welladex.sprites;

import welladex.utils.Utils;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteTiledCrow extends TiledSprite
{
	final float TIME_TO_CHANGE = 0.05f;
	final float XSPEED = 0.5f;
	final float YSPEED = 0.5f;
	
	float allTime;
	float lastChange = 0;
	
	boolean xInc = true;
	boolean yInc = false;
	
	float scrWidth;
	float scrHeight;
	
	public SpriteTiledCrow(float scrWidth, float scrHeight,	ITiledTextureRegion pTiledTextureRegion, 
			VertexBufferObjectManager vertexManager) 
	{
		super(0, 0, pTiledTextureRegion, vertexManager);
		
		this.scrWidth = scrWidth;
		this.scrHeight = scrHeight;
		
		float x = Utils.RandomFromToF(0, scrWidth);
		float y = Utils.RandomFromToF(scrHeight * 0.6f, scrHeight);	
		
		xInc = Utils.getRandomBoolean();
		yInc = Utils.getRandomBoolean();		
		
		setPosition(x, y);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
	{
		allTime += pSecondsElapsed;
		
		// allTime adds up the elapsed seconds, so the tile advances at most once per update, only
		// after more than 0.05 s since the last change, and wraps back to tile 0.
		if ((allTime - lastChange) > TIME_TO_CHANGE)
		{
			int i = getCurrentTileIndex();
			i++;
			if (i >= getTileCount())
				i = 0;
			
			setCurrentTileIndex(i);
			lastChange = allTime;
		}
		float x = getX();
		float y = getY();
		
		if (xInc)
			x += XSPEED;
		else
			x -= XSPEED;
		
		if (yInc)
			y += YSPEED;
		else
			y -= YSPEED;
		
		boolean wasChange = false;
		// A bounce only flips the direction; the overshooting position is still applied on this
		// update.
		if (x > (scrWidth + 50))
		{
			xInc = false;
			wasChange = true;
		}
		if (x < (-50))
		{
			xInc = true;
			wasChange = true;
		}
		if (y < (scrHeight * 0.6f))
		{
			yInc = true;
			wasChange = true;
		}
		if (y > (scrHeight))
		{
			yInc = false;
			wasChange = true;
		}
		if (wasChange == false)
		{
			if (Utils.RandomFromTo(0, 200) == 25)
			{
				xInc = Utils.getRandomBoolean();
				yInc = Utils.getRandomBoolean();				
			}
		}		
		
		setPosition(x, y);
		if (y < scrHeight)
		{
			// With scrHeight 480, y = 288 gives a scale of about 1.22 and y near 480 gives about
			// 0.42; when y is at or above scrHeight, the last scale is kept.
			float curScale = (scrHeight + 100.0f - y) / scrHeight * 2.0f; 
			setScale(curScale);
		}
		
		super.onManagedUpdate(pSecondsElapsed);
	}	
}
