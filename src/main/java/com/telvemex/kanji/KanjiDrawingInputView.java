/*
 * Captures finger-drawn strokes on a square guide grid and shows them. Touch events become points
 * in a KanjiDrawing, stored relative to the grid, and each new segment is drawn straight onto an
 * offscreen bitmap by KanjiDrawingRenderer. onDraw only copies that bitmap to the screen.
 * onSizeChanged must run before any drawing, since updateSize creates the bitmap and grid geometry
 * that drawKanji, eraseBitmap and the touch path use. Listeners are told when the stroke count
 * changes.
 */
package com.telvemex.kanji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class KanjiDrawingInputView extends View {
	
	ArrayList<IStrokeCountChangedListener> onStrokeCountChangedHandlers 
						= new ArrayList<IStrokeCountChangedListener>();
	
	private final static float KANJI_STROKE_WIDTH_IN_DP = 6;
	private final static float GRID_STOKE_WIDTH_IN_DP = 1;
	
	/**
	 * Pixels in one density-independent pixel, used to scale line widths.
	 */
	private float viewPixelsPerDp;
	
	private KanjiDrawing kanjiDrawing = null;
	
	private Bitmap handwritingBitmap = null;
	private Paint bitmapDisplayPaint = null;
	private Paint handwritingPaint = null;
	private Paint gridDrawingPaint = null;
	
	private Rect bitmapSourceRect = null;
	private Rect viewDestinationRect = null;
	
	private int viewWidth;
	private int viewHeight;
	
	private int viewPaddingLeft;
	private int viewPaddingRight;
	private int viewPaddingBottom;
	private int viewPaddingTop;
	
	private int viewEffectiveWidth;
	private int viewEffectiveHeight;
	private float gridHalfThickness;
	private float gridThickness;
	
	private float gridXOffset;
	private float gridYOffset;
	private float gridSideLength;
	
	
	public KanjiDrawingInputView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		this.kanjiDrawing = new KanjiDrawing();
		Resources r = getResources();
		viewPixelsPerDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				1,
				r.getDisplayMetrics());
		
		handwritingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		handwritingPaint.setColor(Color.BLACK);
		handwritingPaint.setStrokeWidth(viewPixelsPerDp * KANJI_STROKE_WIDTH_IN_DP);
		handwritingPaint.setStrokeJoin(Paint.Join.ROUND);
		handwritingPaint.setStrokeCap(Paint.Cap.ROUND);
		handwritingPaint.setStyle(Paint.Style.STROKE);
		
		gridDrawingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridDrawingPaint.setColor(Color.LTGRAY);
		gridDrawingPaint.setStrokeWidth(viewPixelsPerDp * GRID_STOKE_WIDTH_IN_DP);
		gridDrawingPaint.setStyle(Paint.Style.STROKE);
		
	}
		
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		
		super.onDraw(canvas);
		
		// The bitmap already holds the grid and strokes, so drawing only copies it into the grid
		// square.
		canvas.drawBitmap(handwritingBitmap, bitmapSourceRect, viewDestinationRect, bitmapDisplayPaint);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		updateSize(w, h, getPaddingTop(), getPaddingRight(), getPaddingBottom(), getPaddingLeft());
		
		
		// A resize replaces the bitmap, so it is filled white with the grid first, and then every
		// stroke is redrawn from the stored points.
		this.eraseBitmap();
		//recalculate the kanji image
		this.drawKanji();
		
	}
		
	
	public void drawKanji() {
		// Draws all strokes over the current bitmap without erasing it; callers erase first when
		// strokes were removed.
		Canvas bitmapCanvas = new Canvas(handwritingBitmap);
		KanjiDrawingRenderer renderer = new KanjiDrawingRenderer(bitmapCanvas);
		renderer.setPaint(handwritingPaint);
		renderer.render(kanjiDrawing);
		this.invalidate();
	}
	
	
	private void updateSize(int width, int height, int paddingTop, int paddingRight, int paddingBottom, int paddingLeft)
	{
		viewWidth = width;
		viewHeight = height;
		viewPaddingLeft = this.getPaddingLeft();
		viewPaddingRight = this.getPaddingRight();
		viewPaddingBottom = this.getPaddingBottom();
		viewPaddingTop = this.getPaddingTop();
		
		viewEffectiveWidth= viewWidth - viewPaddingLeft - viewPaddingRight;
		viewEffectiveHeight = viewHeight - viewPaddingTop - viewPaddingBottom;
		
		
		gridHalfThickness = viewPixelsPerDp * 1;
		gridThickness = gridHalfThickness * 2; 
		
		
		// The grid is the largest square inside the padding, centred along the longer side. For
		// example, with an effective area of 500 by 300 and left padding 10, the side is 300 and
		// gridXOffset is 10 + 100 = 110.
		gridSideLength = Math.min(viewEffectiveWidth, viewEffectiveHeight);
		if (viewEffectiveWidth > viewEffectiveHeight)
		{
			gridXOffset = viewPaddingLeft + (viewEffectiveWidth - gridSideLength) / 2.0f;
			gridYOffset = viewPaddingTop;
		}
		else{
			gridXOffset = viewPaddingLeft;
			gridYOffset = viewPaddingTop + (viewEffectiveHeight - gridSideLength) / 2.0f;
		}
		
		// The bitmap matches the grid square, and any earlier contents are dropped with the old
		// bitmap.
		handwritingBitmap = Bitmap.createBitmap((int)gridSideLength, (int)gridSideLength, Bitmap.Config.RGB_565);
		bitmapDisplayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		bitmapSourceRect = new Rect();
		bitmapSourceRect.set(0, 0, (int)gridSideLength - 1, (int)gridSideLength - 1);
		
		viewDestinationRect = new Rect();
		// Maps bitmap pixels onto the grid square's position within the view.
		viewDestinationRect.set((int)gridXOffset, 
				(int)gridYOffset, 
				(int)(gridXOffset + gridSideLength - 1), 
				(int)(gridYOffset + gridSideLength - 1));
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent touchEvent) {
		
		// Lifting the finger only advances the stroke index, so the count grows only when a point
		// starts a new stroke. Comparing before and after limits listener calls to that case.
		int initialStrokeCount = kanjiDrawing.getStrokeCount();
		
		if(touchEvent.getAction() == MotionEvent.ACTION_UP || touchEvent.getAction() == MotionEvent.ACTION_CANCEL)
		{
			kanjiDrawing.endCurrentStroke();
		}
		else{
			// Every action except ACTION_UP and ACTION_CANCEL, including DOWN and MOVE, adds a
			// point, and only the first pointer is used.
			continueStroke(touchEvent.getX(0), touchEvent.getY(0));
		}
		
		int currentStrokeCount = kanjiDrawing.getStrokeCount();
		
		if (currentStrokeCount != initialStrokeCount)
		{
			callStrokeCountChangedHandlers();
		}
		
		// Returning true consumes the event so that the rest of the gesture keeps arriving here.
		return true;
	}
	
	
	private void callStrokeCountChangedHandlers() {
		for (int i = 0; i < this.onStrokeCountChangedHandlers.size(); i++) {
			// Listeners run in the order they were added.
			this.onStrokeCountChangedHandlers.get(i).onStrokeCountChanged();
		}
	}


	/**
	 * For example, with gridXOffset 110 and side 300, a touch at x = 260 gives (260 - 110 - 150) /
	 * 300 = 0, the centre, and x = 410 gives 0.5, the right edge. The renderer reverses this
	 * against the bitmap size.
	 */
	private void continueStroke(float xPos, float yPos) {
		
		// points are stored relative to the grid centre, in units of the grid side length
		KanjiDrawingPoint currentPoint = KanjiDrawingPoint.newInstance((xPos - gridXOffset - gridSideLength / 2.0f) / gridSideLength,
				(yPos - gridYOffset - gridSideLength / 2.0f) / gridSideLength);
		kanjiDrawing.addPointToCurrentStroke(currentPoint);
		
		Canvas bitmapCanvas = new Canvas(handwritingBitmap);
		KanjiDrawingRenderer renderer = new KanjiDrawingRenderer(bitmapCanvas);
		renderer.setPaint(handwritingPaint);
		// Only the newest segment is drawn, so each move costs one short path rather than a redraw
		// of the whole drawing.
		renderer.renderLastSegment(kanjiDrawing);
		
		invalidate();
	}
	
	
	public void clear() {
		// Listeners are notified even when the drawing was already empty.
		this.kanjiDrawing = new KanjiDrawing();
		this.eraseBitmap();
		this.callStrokeCountChangedHandlers();
	}
	
	public void eraseBitmap() {
		// Wipes the strokes as well as the grid, so the grid is redrawn at once and stays under
		// any strokes drawn later.
		handwritingBitmap.eraseColor(Color.WHITE);
		drawGuideGrid();
		invalidate();
	}
	
	
	public void drawGuideGrid() {
		
		// Coordinates are in bitmap pixels. Lines are inset by gridHalfThickness so the border is
		// not clipped at the bitmap edges.
		Canvas bitmapCanvas = new Canvas(handwritingBitmap);
		
		//draw outer square
		bitmapCanvas.drawRect(gridHalfThickness, 
				gridHalfThickness, 
				gridSideLength - gridHalfThickness, 
				gridSideLength - gridHalfThickness, 
				this.gridDrawingPaint);
		
		//draw diagonal lines
		bitmapCanvas.drawLine(gridHalfThickness, 
				gridHalfThickness, 
				gridSideLength - gridHalfThickness, 
				gridSideLength - gridHalfThickness, 
				this.gridDrawingPaint);
		
		bitmapCanvas.drawLine(gridHalfThickness, 
				gridSideLength - gridHalfThickness,
				gridSideLength - gridHalfThickness,
				gridHalfThickness,
				this.gridDrawingPaint);
		
		
		//draw horizontal center line
		bitmapCanvas.drawLine(gridHalfThickness,
				gridSideLength/2.0f,
				gridSideLength - gridHalfThickness,
				gridSideLength/2.0f,
				this.gridDrawingPaint);
		
		//draw vertical center line
		bitmapCanvas.drawLine(gridSideLength/2.0f,
				gridHalfThickness,
				gridSideLength/2.0f,
				gridSideLength - gridHalfThickness,
				this.gridDrawingPaint);
	}
	
	
	
	
	public void undoLastStroke() {
		kanjiDrawing.undoLastStroke();
		// The bitmap cannot drop a single stroke, so it is wiped and the remaining strokes are
		// redrawn.
		this.eraseBitmap();
		this.drawKanji();
		this.callStrokeCountChangedHandlers();
	}
		
	public int getStrokeCount() {
		return this.kanjiDrawing.getStrokeCount();
	}
		
	public void addOnStrokeCountChangedListener(IStrokeCountChangedListener handler) {
		// Adding the same listener twice has no effect.
		if (!this.onStrokeCountChangedHandlers.contains(handler)) {
			this.onStrokeCountChangedHandlers.add(handler);
		}
	}


	public interface IStrokeCountChangedListener {
		public void onStrokeCountChanged();
	}
}
