/*
 * A dial sprite with two hand sprites as children, both placed at its centre and sized in
 * proportion to the dial texture. showTime reads the system clock and sets both rotations. It runs
 * once in the constructor, so the first frame is already right, and again on every update, so the
 * hands follow wall-clock time rather than the elapsed seconds passed in.
 */
package welladex.sprites;

import java.util.Calendar;

import welladex.utils.Utils;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Analog watch: the numbers dial with the hour and minute hands as children, turned to the current
 * time on every update.
 */
public class SpriteAnalogWatch extends Sprite
{
	Sprite arrowHour;
	Sprite arrowMinute;
	
	public SpriteAnalogWatch(Scene scene, float pX, float pY, float pWidth, float pHeight,
			ITextureRegion regionNumbers, ITextureRegion regionArrowBig, ITextureRegion regionArrowSmall,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pWidth, pHeight, regionNumbers, pVertexBufferObjectManager);
		
		// The hands keep their sizes against the dial image: the minute hand's 206 of the dial's
		// 500 stays 206 / 500 of pHeight. Their images turn about their centres, which are placed
		// on the dial's centre in the dial's own coordinates.
		arrowMinute = new Sprite(pWidth / 2.0f, pHeight / 2.0f,
				Utils.proportionalF(regionNumbers.getWidth(), pWidth, regionArrowBig.getWidth()),
				Utils.proportionalF(regionNumbers.getHeight(), pHeight, regionArrowBig.getHeight()),
				regionArrowBig, pVertexBufferObjectManager);
		arrowHour = new Sprite(pWidth / 2.0f, pHeight / 2.0f,
				Utils.proportionalF(regionNumbers.getWidth(), pWidth, regionArrowSmall.getWidth()),
				Utils.proportionalF(regionNumbers.getHeight(), pHeight, regionArrowSmall.getHeight()),
				regionArrowSmall, pVertexBufferObjectManager);
		
		// The hour hand is attached first, so it draws beneath the minute hand, and the minute
		// hand is child index 1.
		attachChild(arrowHour);
		attachChild(arrowMinute);
		
		showTime();
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		showTime();
		
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	/**
	 * Rotation is clockwise in degrees from 12 o'clock: 6 per minute, 30 per hour, with the
	 * seconds and minutes moving the hands between marks.
	 */
	void showTime()
	{
		Calendar now = Calendar.getInstance();
		float minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60.0f;
		// Calendar.HOUR runs from 0 to 11. At 3:30:00, hours is 3.5, so the hour hand sits at 105
		// degrees and the minute hand at 180.
		float hours = now.get(Calendar.HOUR) + minutes / 60.0f;
		
		arrowMinute.setRotation(minutes * 6.0f);
		arrowHour.setRotation(hours * 30.0f);
	}
}
