/*
 * Static helpers over one shared Random: a proportional scale that fits sizes to the screen, plus
 * bounded random ints, floats and booleans.
 */
package welladex.utils;

import java.util.Random;

/**
 * Scaling and random helpers shared by the sprites.
 */
public class Utils
{
	static Random rand = new Random();
	
	/**
	 * Scales value by to / from: a length of value measured against from, measured against to.
	 * For example (480, 960, 236) gives 472.
	 */
	public static float proportionalF(float from, float to, float value)
	{
		// A from of zero gives Infinity or NaN, not an exception, because this is float
		// arithmetic.
		return value * to / from;
	}
	
	/**
	 * Returns a value in [from, to). A reversed or empty range becomes [from, from+10), as in
	 * AdvertiseShower.RandomFromTo.
	 */
	public static int RandomFromTo(int from, int to)
	{
		if (to <= from)
			to = from + 10;
		// nextInt needs a positive bound, which is why the fallback exists; (3, 4) always gives 3.
		return rand.nextInt(to - from) + from;
	}
	
	/**
	 * Returns a value in [from, to).
	 */
	public static float RandomFromToF(float from, float to)
	{
		return from + rand.nextFloat() * (to - from);
	}
	
	public static boolean getRandomBoolean()
	{
		return rand.nextBoolean();
	}
}
