/*
 * Stand-in for the whinc RatingBar, which no registry serves. Five stars in a row; touching or
 * clicking the n-th star sets the count to n, and getCount() returns the stars the user picked.
 */
package com.whinc.widget.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingBar extends View {
    private static final int MAX = 5;
    private int count;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float starSize;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = 36 * context.getResources().getDisplayMetrics().density;
    }

    public int getCount() {
        return count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (starSize * MAX), widthMeasureSpec), resolveSize((int) starSize, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            float starWidth = (float) getWidth() / MAX;
            int picked = (int) Math.ceil(event.getX() / starWidth);
            count = Math.max(1, Math.min(MAX, picked));
            invalidate();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float starWidth = (float) getWidth() / MAX;
        float r = Math.min(starWidth, getHeight()) / 2 * 0.9f;
        for (int i = 0; i < MAX; i++) {
            paint.setColor(i < count ? Color.rgb(0xFB, 0xC0, 0x2D) : Color.LTGRAY);
            canvas.drawPath(star(starWidth * i + starWidth / 2, getHeight() / 2f, r), paint);
        }
    }

    private static Path star(float cx, float cy, float r) {
        Path path = new Path();
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float radius = k % 2 == 0 ? r : r * 0.45f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (k == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
