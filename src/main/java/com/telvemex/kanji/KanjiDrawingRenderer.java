/*
 * Draws KanjiDrawing strokes onto the canvas given at construction, using a paint set through
 * setPaint before rendering. Points lie around a centre of 0, with the canvas spanning -0.5 to
 * 0.5. Each point is mapped by adding 0.5 and scaling by the canvas width or height.
 */
package com.telvemex.kanji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

public class KanjiDrawingRenderer {

	
	private Canvas drawingCanvas;
	private Paint paint;
	
	public KanjiDrawingRenderer(Canvas drawingCanvas) {
		this.drawingCanvas = drawingCanvas;
	}
	
	public Paint getPaint() {
		return paint;
	}
	
	public void setPaint(Paint paint) {
		this.paint = paint;
	}
	
	private void renderStroke(KanjiStroke stroke) {
		renderStroke(stroke, 0, stroke.getPoints().size() - 1);
	}
	
	private void renderStroke(KanjiStroke stroke, int fromIndex, int toIndex) {
		
		ArrayList<KanjiDrawingPoint> kanjiPoints = stroke.getPoints();
		// A stroke without points draws nothing. This also covers a full-stroke call on an empty
		// stroke, where toIndex is -1.
		if(kanjiPoints == null || kanjiPoints.size() < 1)
			return;
		
		float canvasWidth = drawingCanvas.getWidth();
		float canvasHeight = drawingCanvas.getHeight();
		
		Path path = new Path();
		
		KanjiDrawingPoint point = kanjiPoints.get(fromIndex);
		// For example, on a 300-pixel canvas, x = -0.5 maps to 0 and x = 0.25 maps to 225.
		path.moveTo((point.getX() + 0.5f) * canvasWidth, (point.getY() + 0.5f) * canvasHeight);
		
		for (int i = fromIndex; i <= toIndex; i++)
		{
			point = kanjiPoints.get(i);
			float xPoint = (point.getX() + 0.5f) * canvasWidth;
			float yPoint = (point.getY() + 0.5f) * canvasHeight;
			path.lineTo(xPoint, yPoint);
		}
		
		
		drawingCanvas.drawPath(path, paint);
		
	}
	
	
	public void render(KanjiDrawing kanji)
	{
		ArrayList<KanjiStroke> kanjiStrokes = kanji.getStrokes();
		if (kanjiStrokes == null)
			return;
		
		for(int i = 0; i < kanjiStrokes.size(); i++) {
			renderStroke(kanjiStrokes.get(i));
		}
	}
	
	public void renderLastSegment(KanjiDrawing kanjiDrawing)
	{
		ArrayList<KanjiStroke> strokes = kanjiDrawing.getStrokes();
		
		if(strokes == null || strokes.size() < 1)
			return;
		
		
		KanjiStroke lastStroke = strokes.get(strokes.size() - 1);
		
		renderLastSegment(lastStroke);
	}
	
	private void renderLastSegment(KanjiStroke stroke) {
		int pointCount = stroke.getPoints().size();
		// The segment runs from the second-last point to the last, and a single-point stroke gives
		// indices 0 to 0.
		int firstPointIndex = pointCount > 1 ? pointCount - 2 : 0;
		
		int lastPointIndex = stroke.getPoints().size() - 1;
		
		renderStroke(stroke, firstPointIndex, lastPointIndex);
		
	}
	
	
	
}
