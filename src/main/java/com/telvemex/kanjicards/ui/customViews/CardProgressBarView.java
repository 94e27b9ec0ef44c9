/*
 * Custom view that draws a horizontal progress bar: a grey background inset by one dp, an inner
 * fill whose width follows current over maximum progress, and a "current / maximum" label on top.
 * The setters store the values, rebuild the label and call invalidate so that onDraw repaints.
 * onSizeChanged records the view size that onDraw and the text layout rely on. The inner fill
 * color comes from the first attribute of the CardProgressBarView styleable and falls back to
 * blue.
 */
package com.telvemex.kanjicards.ui.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.telvemex.kanjicards.R;

public class CardProgressBarView extends View
{
    /**
     * Shown until either setter runs, because only updateDisplayText replaces it.
     */
    private String displayText = "Uninitialized";
    private int currentProgress;
    private int maximumProgress;
    /**
     * Pixels per dp for this device, computed once per instance from the display metrics. Every
     * inset, stroke and text size below is a multiple of it, e.g. 4 dp becomes 12 px at a density
     * of 3.0.
     */
    private float viewPixelsPerDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources().getDisplayMetrics());

    private Paint barOuterPaint = new Paint();
    private Paint barBgPaint;
    private Paint barInnerPaint;
    private Paint textPaint;

    /**
     * Cached in onSizeChanged; both stay 0 until the first layout pass.
     */
    private int viewWidth;
    private int viewHeight;

    public CardProgressBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.barOuterPaint.setStyle(Paint.Style.STROKE);
        this.barOuterPaint.setStrokeWidth(viewPixelsPerDp * 2f);
        this.barOuterPaint.setColor(Color.WHITE);

        this.barBgPaint = new Paint();
        this.barBgPaint.setStyle(Paint.Style.FILL);
        this.barBgPaint.setStrokeWidth(0f);
        this.barBgPaint.setColor(Color.rgb(102, 102, 102));

        this.barInnerPaint = new Paint();
        this.barInnerPaint.setStyle(Paint.Style.FILL);
        this.barInnerPaint.setStrokeWidth(0f);

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.LEFT);

        // Reads the attributes given in XML for this view, with no default style. The array must
        // be recycled once read, hence the finally block.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CardProgressBarView, 0, 0);
        try
        {
            // Index 0 is the inner bar color attribute
            this.barInnerPaint.setColor(a.getColor(0, Color.BLUE));
        }
        finally
        {
            a.recycle();
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        // The rect spans the whole view; the minus one keeps the right and bottom edges inside the
        // drawable area.
        RectF barRect = new RectF(0f, 0f, viewWidth - 1, viewHeight - 1);
        drawCardProgressBar(canvas, barRect);
        super.onDraw(canvas);
    }

    private void drawCardProgressBar(final Canvas canvas, final RectF barRect)
    {
        int perimiterWidthInDp = 4;
        // The inner fill is inset by 4 dp on every side, leaving a band of the background color
        // around it.
        float perimiterWidthInPixels = perimiterWidthInDp * viewPixelsPerDp;

        // Draw background
        RectF perimiterRect = new RectF(
                barRect.left + viewPixelsPerDp,
                barRect.top + viewPixelsPerDp,
                barRect.right - viewPixelsPerDp,
                barRect.bottom - viewPixelsPerDp
        );
        // The background is drawn first so the inner fill and the text paint over it.
        canvas.drawRect(perimiterRect, barBgPaint);

        // Draw inner
        float innerBarScale = (float)Math.min(currentProgress, maximumProgress) / (float)maximumProgress;

        // Width left for the fill after both insets. Example at 1 px per dp with a 200 px view:
        // barRect.right is 199, so the width is 199 - 8 = 191. With progress 5 of 10 the scale is
        // 0.5 and the fill ends at 4 + 95.5 = 99.5. Progress above the maximum is clamped, so the
        // scale never exceeds 1.
        float innerRectWidth = barRect.right - barRect.left - (2.0f * perimiterWidthInPixels);

        RectF innerRect = new RectF(
                barRect.left + perimiterWidthInPixels,
                barRect.top + perimiterWidthInPixels,
                barRect.left + perimiterWidthInPixels + (innerRectWidth * innerBarScale),
                barRect.bottom - perimiterWidthInPixels
        );
        canvas.drawRect(innerRect, barInnerPaint);

        // Draw text
        float textSizeInPixels = (viewHeight - (12 * viewPixelsPerDp));
        // Text size is the view height less 12 dp, capped at 18 dp; e.g. a 40 px view at 1 px per
        // dp gives 28, which is capped to 18.
        textSizeInPixels = Math.min(textSizeInPixels, viewPixelsPerDp * 18);

        this.textPaint.setTextSize(textSizeInPixels);
        Paint.FontMetrics fm = this.textPaint.getFontMetrics();

        float textX = viewPixelsPerDp * 20;
        // Places the baseline so the glyphs, measured down to the font's bottom metric, sit
        // roughly centred vertically; the label starts 20 dp from the left edge.
        float textY = (viewHeight + (textSizeInPixels - fm.bottom)) / 2;

        canvas.drawText(displayText, textX, textY, textPaint);
    }

    public void setCurrentProgress(final int value)
    {
        // Negative input is stored as 0. Only the non-negative branch rebuilds the label and
        // requests a redraw.
        if (value < 0)
        {
            this.currentProgress = 0;
        }
        else
        {
            this.currentProgress = value;
            updateDisplayText();
            this.invalidate();
        }
    }

    public int getCurrentProgress()
    {
        return this.currentProgress;
    }

    public void setMaximumProgress(final int value)
    {
        // Stored as given, then the label is rebuilt and the view invalidated so that onDraw uses
        // the new scale.
        this.maximumProgress = value;
        updateDisplayText();
        this.invalidate();
    }

    private void updateDisplayText() {
        // The label is current, slash, maximum, e.g. "5 / 10".
        this.displayText = String.valueOf(this.currentProgress) + " / " + String.valueOf(this.maximumProgress);
    }

    public int getMaximumProgress()
    {
        return this.maximumProgress;
    }


}
