package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.obritor.GameTotal;

/**
 * The photo of a hole, from its tee (bottom) to its green (top), that the player zooms with two
 * fingers. A marker the player drags splits the hole's yards: the listener is told the distance
 * from the marker to the green (top) and back to the tee (bottom).
 */
public class ZoomableImageView extends View {

    public interface OnDistanceListener {
        void onTopDistance(double distance);

        void onBotDistance(double distance);
    }

    /** Length of the hole shown, in yards. */
    public int yard;

    private Bitmap bitmap;
    private GameTotal game;
    private float rateX = 1f, rateY = 1f;
    private float markerY = -1;
    private float scale = 1f;
    private OnDistanceListener onDistanceListener;
    private final ScaleGestureDetector scaleDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOnDistanceListener(OnDistanceListener listener) {
        onDistanceListener = listener;
    }

    /** The game whose current hole is shown, and the scale of the shown photo to the original. */
    public void setData(GameTotal game, float rateX, float rateY) {
        this.game = game;
        this.rateX = rateX;
        this.rateY = rateY;
        if (markerY < 0) {
            moveMarker(getHeight() / 2f);
        }
    }

    /** Puts the marker at a height of the view and reports the distances it gives. */
    void moveMarker(float y) {
        markerY = Math.max(0, Math.min(getHeight(), y));
        if (onDistanceListener != null && getHeight() > 0) {
            double toGreen = (double) yard * markerY / getHeight();
            onDistanceListener.onTopDistance(toGreen);
            onDistanceListener.onBotDistance(yard - toGreen);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress() && event.getPointerCount() == 1
                && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            float centerY = getHeight() / 2f;
            moveMarker(centerY + (event.getY() - centerY) / scale);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        if (markerY >= 0) {
            paint.setColor(Color.YELLOW);
            paint.setStrokeWidth(3);
            canvas.drawLine(0, markerY, getWidth(), markerY, paint);
            canvas.drawCircle(getWidth() / 2f, markerY, 12, paint);
        }
        canvas.restore();
    }
}
