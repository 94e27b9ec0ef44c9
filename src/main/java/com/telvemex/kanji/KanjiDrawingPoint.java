package com.telvemex.kanji;

/**
 * Immutable point of a stroke, relative to the grid centre in units of the grid side length.
 */
public class KanjiDrawingPoint {
	
	private final float x;
	private final float y;
	
	private KanjiDrawingPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public static KanjiDrawingPoint newInstance(float x, float y) {
		return new KanjiDrawingPoint(x, y);
	}
	
	public float getX()
	{
		return x;
	}
	
	public float getY()
	{
		return y;
	}
}
