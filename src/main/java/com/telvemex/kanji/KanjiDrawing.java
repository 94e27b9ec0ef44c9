package com.telvemex.kanji;

import java.util.ArrayList;

public class KanjiDrawing {
	
	//Represents the strokes in the drawing
	private ArrayList<KanjiStroke> strokes;
	
	//Represents which stroke in the list of strokes is currently being drawn
	private int currentlyDrawingStrokeIndex = 0;
	
	//Represents if a stroke is currently being drawn
	private boolean isStrokeDrawingInProgress = false;
	
	public KanjiDrawing()
	{
		strokes = new ArrayList<KanjiStroke>();
	}
	
	/**
	 * An index at or past the end of the list means the previous stroke was ended, so this point
	 * opens a new stroke.
	 */
	public void addPointToCurrentStroke(KanjiDrawingPoint point) {
		
		KanjiStroke currentStroke;
		if (currentlyDrawingStrokeIndex >= strokes.size())
		{
			currentStroke = KanjiStroke.newInstance();
			strokes.add(currentStroke);
		}
		else{
			currentStroke = strokes.get(currentlyDrawingStrokeIndex);
		}
		
		currentStroke.addPoint(point);
	}
	
	public void endCurrentStroke()
	{
		currentlyDrawingStrokeIndex++;
	}
	
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<KanjiStroke> getStrokes()
	{
		return strokes;
	}
	
	
	public void undoLastStroke()
	{
		if (strokes.size() > 0)
		{
			strokes.remove(strokes.size() - 1);
			// Resetting the index makes the next point start a fresh stroke instead of extending a
			// removed one.
			currentlyDrawingStrokeIndex = strokes.size();
		}
		
	}
		
	public int getStrokeCount()
	{
		return strokes.size();
	}

}
