/*
 * Draws a bar that maps min to max across the view's width and is filled up to the current value.
 * value changes through touch, which maps the finger's x into the range and snaps it to the
 * interval. It also changes through animate, which sets it on each animator frame. onDraw snaps
 * value again before drawing. Each draw paints a faint overlay, the fill, an optional border, the
 * handicap mark when in range, the rounded value at the fill's end, and optional min and max
 * labels.
 */
package com.solnelio.valuebar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solnelio.valuebar.colors.BarColorFormatter;

/**
 * A horizontal bar filled from its minimum up to its value, with the value written on it. The
 * fill colour comes from the colour formatter, or is the column colour when one is set; a line
 * marks the golfer's handicap.
 */
public class ValueBar extends View {
    private float min = 0;
    private float max = 100;
    private float value;
    /**
     * 0 or less turns snapping off.
     */
    private float interval;
    /**
     * -1 keeps the mark hidden as long as min is 0 or more, since only values from min to max are
     * drawn.
     */
    private int hdcp = -1;
    /**
     * 0 means unset, so a column colour of 0 cannot be chosen; the formatter is used instead.
     */
    private int columnColor;
    private int overlayColor = Color.LTGRAY;
    private boolean drawBorder = true;
    private boolean drawMinMaxText = true;
    private boolean touchEnabled = true;
    private BarColorFormatter colorFormatter;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint minMaxTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ValueBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        valueTextPaint.setTextAlign(Paint.Align.RIGHT);
        valueTextPaint.setColor(Color.WHITE);
        minMaxTextPaint.setColor(Color.DKGRAY);
        // Sizes are given in dp; the setters multiply them by density.
        setValueTextSize(14);
        setMinMaxTextSize(12);
    }

    /**
     * When min is equal to or above max, every value maps to x 0.
     */
    public void setMinMax(int min, int max) {
        this.min = min;
        this.max = max;
        invalidate();
    }

    public void setInterval(float interval) {
        this.interval = interval;
        invalidate();
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setDrawMinMaxText(boolean drawMinMaxText) {
        this.drawMinMaxText = drawMinMaxText;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setValueTextSize(int size) {
        valueTextPaint.setTextSize(size * density);
    }

    public void setMinMaxTextSize(int size) {
        minMaxTextPaint.setTextSize(size * density);
    }

    public void setValueTextTypeface(Typeface typeface) {
        valueTextPaint.setTypeface(typeface);
    }

    public void setMinMaxTextTypeface(Typeface typeface) {
        minMaxTextPaint.setTypeface(typeface);
    }

    public void setColorFormatter(BarColorFormatter formatter) {
        colorFormatter = formatter;
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    /** One colour for the whole bar, whatever its value. */
    public void setColorColumm(int color) {
        columnColor = color;
        invalidate();
    }

    /** The golfer's handicap, marked on the bar. */
    public void setHDCP(int hdcp) {
        this.hdcp = hdcp;
        invalidate();
    }

    /** Fills the bar from one value to another over the given milliseconds. */
    public void animate(float from, float to, int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(durationMillis);
        // value is not clamped here; xOf clamps it when drawing.
        animator.addUpdateListener(animation -> {
            value = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float snapped(float v) {
        // Rounds to the nearest step: with interval 5, 12 gives 10 and 13 gives 15.
        return interval > 0 ? Math.round(v / interval) * interval : v;
    }

    private float xOf(float v) {
        // Clamps v into the range, then scales it; for example, min 0, max 100, width 400 and v 25
        // give 100 pixels.
        float fraction = max > min ? (Math.max(min, Math.min(max, v)) - min) / (max - min) : 0;
        return fraction * getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        // x is clamped to the view, and Math.max(1, width) guards against a zero width; for
        // example, width 400, x 300 and range 0..100 give 75 before snapping.
        float x = Math.max(0, Math.min(getWidth(), event.getX()));
        value = snapped(min + x / Math.max(1, getWidth()) * (max - min));
        invalidate();
        // Returning true keeps the following move events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // value keeps whatever was set; only the drawn value is snapped.
        float shown = snapped(value);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(overlayColor);
        // Alpha 60 of 255 makes the overlay faint; it comes after setColor because setColor
        // replaces the alpha.
        barPaint.setAlpha(60);
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
        // The colour is chosen in order: a set column colour, then the formatter's colour for the
        // shown value, then a fixed colour.
        int color = columnColor != 0 ? columnColor
                : colorFormatter != null ? colorFormatter.getColor(shown, max, min) : Color.rgb(0x43, 0xA0, 0x47);
        barPaint.setColor(color);
        canvas.drawRect(0, 0, xOf(shown), getHeight(), barPaint);
        if (drawBorder) {
            barPaint.setStyle(Paint.Style.STROKE);
            barPaint.setColor(Color.DKGRAY);
            // The -1 keeps the stroke inside the last pixel row and column.
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, barPaint);
        }
        // The mark is 2 dp wide, centred on the handicap's x.
        if (hdcp >= min && hdcp <= max) {
            barPaint.setStyle(Paint.Style.FILL);
            barPaint.setColor(Color.BLACK);
            canvas.drawRect(xOf(hdcp) - density, 0, xOf(hdcp) + density, getHeight(), barPaint);
        }
        // Centres the text vertically: ascent is negative, so subtracting half of descent plus
        // ascent moves the baseline below the middle.
        float baseline = getHeight() / 2f - (valueTextPaint.descent() + valueTextPaint.ascent()) / 2;
        // The value is right-aligned 4 dp inside the fill's end, but never left of the text size,
        // so a short or empty fill keeps the number on screen.
        canvas.drawText(String.valueOf(Math.round(shown)), Math.max(xOf(shown) - 4 * density, valueTextPaint.getTextSize()), baseline, valueTextPaint);
        if (drawMinMaxText) {
            minMaxTextPaint.setTextAlign(Paint.Align.LEFT);
            // The min and max labels sit at the left and right edges, 2 dp in, on the value's
            // baseline.
            canvas.drawText(String.valueOf((int) min), 2 * density, baseline, minMaxTextPaint);
            minMaxTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.valueOf((int) max), getWidth() - 2 * density, baseline, minMaxTextPaint);
        }
    }
}
