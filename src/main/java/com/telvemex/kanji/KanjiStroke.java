/*
 * Holds one stroke's points in insertion order. Instances come from newInstance, and getPoints
 * returns the live list itself.
 */
package com.telvemex.kanji;

import java.util.ArrayList;

public class KanjiStroke {
	
	
	final private ArrayList<KanjiDrawingPoint> points;
	
	private KanjiStroke()
	{
		points = new ArrayList<KanjiDrawingPoint>();
	}
	
	
	public static KanjiStroke newInstance() {
		return new KanjiStroke();
	}
	
	
	public void addPoint(KanjiDrawingPoint point) {
		this.points.add(point);
	}
	
	public ArrayList<KanjiDrawingPoint> getPoints()
	{
		return points;
	}

}
