/*
 * Stand-in for the dacer AndroidCharts LineView, which no registry serves. Draws each data series as
 * a polyline over evenly spaced x positions labelled by the bottom texts, scaled to the largest value.
 */
package com.dacer.androidcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class LineView extends View {
    private static final int[] COLORS = {Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x43, 0xA0, 0x47)};

    /** When true, each point's value is written above it. */
    public boolean showPopup = true;
    private int popupMode;
    private ArrayList<String> bottomTexts = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> dataLists = new ArrayList<>();
    private ArrayList<Boolean> drawDot = new ArrayList<>();
    private ArrayList<Boolean> drawBottomLine = new ArrayList<>();
    private boolean drawDotLine;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(11 * density);
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        bottomTexts = bottomTextList;
        requestLayout();
        invalidate();
    }

    public void setDrawDotLine(boolean drawDotLine) {
        this.drawDotLine = drawDotLine;
        invalidate();
    }

    /**
     * The mode is stored but never read in this stub, so value labels depend only on showPopup and
     * every point gets one while it is true; in AndroidCharts this mode chooses between showing
     * every popup, only the largest and smallest values, or none.
     */
    public void setShowPopup(int popupMode) {
        this.popupMode = popupMode;
        invalidate();
    }

    public void setDataList(ArrayList<ArrayList<Integer>> dataLists) {
        this.dataLists = dataLists;
        invalidate();
    }

    public void setDrawDot(ArrayList<Boolean> drawDot) {
        this.drawDot = drawDot;
        invalidate();
    }

    public void setLineSize(int size) {
        paint.setStrokeWidth(size * density);
        invalidate();
    }

    public void setArrayEnableDrawBottomLine(ArrayList<Boolean> drawBottomLine) {
        this.drawBottomLine = drawBottomLine;
        invalidate();
    }

    private static boolean on(ArrayList<Boolean> flags, int series, boolean otherwise) {
        return series < flags.size() ? flags.get(series) : otherwise;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (Math.max(bottomTexts.size(), 2) * 36 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (200 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int points = bottomTexts.size();
        for (ArrayList<Integer> data : dataLists) {
            points = Math.max(points, data.size());
        }
        if (points == 0) {
            return;
        }
        int max = 1;
        for (ArrayList<Integer> data : dataLists) {
            for (Integer value : data) {
                max = Math.max(max, value);
            }
        }
        float pad = 16 * density;
        float bottom = getHeight() - 2 * pad;
        float step = (getWidth() - 2 * pad) / Math.max(points - 1, 1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < bottomTexts.size(); i++) {
            String text = bottomTexts.get(i);
            canvas.drawText(text, pad + i * step - paint.measureText(text) / 2, getHeight() - pad / 2, paint);
        }
        if (drawDotLine) {
            Paint grid = new Paint(paint);
            grid.setStrokeWidth(density);
            grid.setColor(Color.LTGRAY);
            grid.setPathEffect(new DashPathEffect(new float[] {4 * density, 4 * density}, 0));
            for (int i = 0; i < points; i++) {
                canvas.drawLine(pad + i * step, pad, pad + i * step, bottom, grid);
            }
        }
        for (int s = 0; s < dataLists.size(); s++) {
            ArrayList<Integer> data = dataLists.get(s);
            paint.setColor(COLORS[s % COLORS.length]);
            float px = 0, py = 0;
            for (int i = 0; i < data.size(); i++) {
                float x = pad + i * step;
                float y = bottom - (bottom - pad) * data.get(i) / max;
                if (i > 0) {
                    canvas.drawLine(px, py, x, y, paint);
                }
                if (on(drawBottomLine, s, false)) {
                    canvas.drawLine(x, y, x, bottom, paint);
                }
                if (on(drawDot, s, true)) {
                    canvas.drawCircle(x, y, 3 * density, paint);
                }
                if (showPopup) {
                    canvas.drawText(String.valueOf(data.get(i)), x + 2 * density, y - 4 * density, paint);
                }
                px = x;
                py = y;
            }
        }
    }
}
