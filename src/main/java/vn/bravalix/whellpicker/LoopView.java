/*
 * Draws a vertical wheel of strings and turns it by touch. A drag adds pixel offsets to
 * totalScrollY, a fling schedules a Timer task every 20 ms, and lifting the finger sends message
 * 2000 to the handler. onDraw turns position plus totalScrollY into the rows to paint and colours
 * black the one within half a row of the middle. finishScroll snaps the offset to a whole row.
 */
package vn.bravalix.whellpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * A wheel picker of text items: dragging or flinging turns it, and it comes to rest on the item
 * nearest the middle. With isLoop the items repeat endlessly.
 */
public class LoopView extends View {

    List<String> arrayList = new ArrayList<>();
    boolean isLoop = true;
    int itemHeight;
    int lineSpacing = 2;
    int position;
    /**
     * Offset in pixels from position. Positive values move the items up, because onDraw subtracts
     * it.
     */
    int totalScrollY;
    final MessageHandler handler = new MessageHandler(this);

    private final int textSize;
    private final int visibleItems = 7;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private Timer timer;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 2, textSize is 36, itemHeight is 28 and rowHeight is 56, so seven
        // rows ask for 392 pixels.
        textSize = (int) (18 * density);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (textSize * 0.8f);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startFling(velocityY);
                return true;
            }
        });
    }

    private int rowHeight() {
        return itemHeight * lineSpacing;
    }

    void cancelFuture() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Ends a scroll: the wheel comes to rest on the item nearest the middle. */
    static void finishScroll(LoopView loopView) {
        loopView.cancelFuture();
        int row = loopView.rowHeight();
        // Rounds to the nearest whole row. With a row of 56, 80 becomes 56 and -30 becomes -56.
        loopView.totalScrollY = Math.round((float) loopView.totalScrollY / row) * row;
        loopView.invalidate();
    }

    private void startFling(float velocityY) {
        cancelFuture();
        timer = new Timer();
        // Runs the task at once and then every 20 ms on the timer's own thread.
        timer.schedule(new LoopTimerTask(this, velocityY, timer), 0, 20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A fling consumes its own up event here, so the release branch below is skipped.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                if (!isLoop) {
                    int row = rowHeight();
                    // Keeps the middle row inside the list. With 5 items, position 1 and a row of
                    // 56, the offset stays between -56 and 168.
                    totalScrollY = Math.max(-position * row, Math.min((arrayList.size() - 1 - position) * row, totalScrollY));
                }
                invalidate();
                break;
            default:
                handler.sendEmptyMessage(2000);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        int row = rowHeight();
        int middle = getHeight() / 2;
        // Starts one row above the top visible item and draws ten rows, so partial rows at both
        // edges get painted. Example: position 2, offset 70 and row 56 give first = -1, and i = 3
        // lands 14 pixels above the middle, so it is selected.
        int first = position + (int) Math.floor((float) totalScrollY / row) - visibleItems / 2 - 1;
        for (int i = first; i <= first + visibleItems + 2; i++) {
            if (!isLoop && (i < 0 || i >= size)) {
                continue;
            }
            float y = middle + (i - position) * row - totalScrollY;
            boolean selected = Math.abs(y - middle) < row / 2f;
            textPaint.setColor(selected ? Color.BLACK : Color.GRAY);
            // The double modulo keeps negative indices in range: i = -1 with 5 items picks index
            // 4. Adding a third of textSize lowers the baseline so the text sits roughly centred
            // on y.
            canvas.drawText(arrayList.get(((i % size) + size) % size), getWidth() / 2f, y + textSize / 3f, textPaint);
        }
    }
}
