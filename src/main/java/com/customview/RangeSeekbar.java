/*
 * A bar of 23 tee-off marks, half an hour apart, with a left and a right cursor that never cross
 * (left ≤ right). On ACTION_DOWN the cursor to move is chosen, and every touch event after that
 * moves it to the mark under the finger, clamped at the other cursor; the listener hears only
 * actual changes, with the mark's time text. Marks are spread evenly across the width, with 16 dp
 * of padding on each side.
 */
package com.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A bar of tee-off times every half hour from 5:30 to 16:30 with two cursors: the range between
 * them is the times searched. Dragging a cursor tells the listener its mark ("6:00:00").
 */
public class RangeSeekbar extends View {

    public interface OnCursorChangeListener {
        void onLeftCursorChanged(int location, String textMark);

        void onRightCursorChanged(int location, String textMark);
    }

    /**
     * Mark 0 is 11 half hours after midnight.
     */
    private static final int FIRST_HALF_HOUR = 11; // 5:30
    /**
     * Indexes 0 to 22; the last is 11 + 22 = 33 half hours.
     */
    private static final int MARKS = 23;           // to 16:30

    /**
     * The cursors start at the full range.
     */
    private int left = 0;
    private int right = MARKS - 1;
    private boolean draggingLeft;
    private OnCursorChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCursorChangeListener(OnCursorChangeListener listener) {
        this.listener = listener;
    }

    /** The time of a mark, as the server takes it: "5:30:00". */
    public static String textMark(int location) {
        int halfHours = FIRST_HALF_HOUR + location;
        // For example, location 1 gives 12 half hours, "6:00:00"; location 22 gives 33,
        // "16:30:00". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d:%02d:00", halfHours / 2, halfHours % 2 * 30);
    }

    private float pad() {
        return 16 * density;
    }

    private float xOf(int location) {
        // For example, with width 332 px and density 1: the padding is 16, the usable width 300,
        // and mark 11 sits at 16 + 300 × 11 / 22 = 166.
        return pad() + (getWidth() - 2 * pad()) * location / (MARKS - 1);
    }

    private int locationAt(float x) {
        // Inverse of xOf: rounded to the nearest mark and clamped, so touches on the padding
        // select the end marks. Math.max(1, …) avoids dividing by zero on a very narrow view. For
        // example, x = 166 gives fraction 0.5, which is mark 11.
        float fraction = (x - pad()) / Math.max(1, getWidth() - 2 * pad());
        return Math.max(0, Math.min(MARKS - 1, Math.round(fraction * (MARKS - 1))));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 300 × 48 dp unless the parent's spec sets it.
        setMeasuredDimension(resolveSize((int) (300 * density), widthMeasureSpec), resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int location = locationAt(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The nearer cursor wins, and a tie goes to the right one. Two cases take the left one
            // regardless: a touch left of the left cursor, and a touch on cursors that share a
            // mark above 0, so that pair can move apart downward. For example, with left 4 and
            // right 10, a touch at 7 moves the right cursor and a touch at 2 the left. With both
            // at 0, the right one moves.
            draggingLeft = Math.abs(location - left) < Math.abs(location - right)
                    || (location == left && location == right && location > 0) || location < left;
        }
        if (draggingLeft) {
            // Clamped at the other cursor so left ≤ right always holds.
            location = Math.min(location, right);
            if (location != left) {
                left = location;
                if (listener != null) {
                    listener.onLeftCursorChanged(left, textMark(left));
                }
            }
        } else {
            location = Math.max(location, left);
            if (location != right) {
                right = location;
                if (listener != null) {
                    listener.onRightCursorChanged(right, textMark(right));
                }
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar sits at 60% of the height so the labels fit above it.
        float y = getHeight() * 0.6f;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), y, xOf(MARKS - 1), y, paint);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        canvas.drawLine(xOf(left), y, xOf(right), y, paint);
        canvas.drawCircle(xOf(left), y, 8 * density, paint);
        canvas.drawCircle(xOf(right), y, 8 * density, paint);
        paint.setColor(Color.DKGRAY);
        // Drops the last three characters, ":00", so "6:00:00" is shown as "6:00".
        canvas.drawText(textMark(left).substring(0, textMark(left).length() - 3), xOf(left), y - 12 * density, paint);
        canvas.drawText(textMark(right).substring(0, textMark(right).length() - 3), xOf(right), y - 12 * density, paint);
    }
}
