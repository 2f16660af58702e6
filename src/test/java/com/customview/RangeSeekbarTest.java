/*
 * Checks the range bar's two cursors on a scale of marks 0 to 22 by feeding touches straight to
 * onTouchEvent. Every cursor callback is recorded as "from" or "to", with its location and text
 * mark.
 */
package com.customview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.activity.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.Robolectric;

@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RangeSeekbarTest {

    @Test
    public void cursorsPickHalfHoursAndNeverCross() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RangeSeekbar bar = new RangeSeekbar(activity, null);
        final List<String> marks = new ArrayList<>();
        bar.setOnCursorChangeListener(new RangeSeekbar.OnCursorChangeListener() {
            @Override
            public void onLeftCursorChanged(int location, String textMark) {
                marks.add("from " + location + " " + textMark);
            }

            @Override
            public void onRightCursorChanged(int location, String textMark) {
                marks.add("to " + location + " " + textMark);
            }
        });
        // The test assumes 16 dp of padding on each side and sizes the bar to give 22 steps of 20
        // px, so a touch at pad + n * 20 lands on mark n.
        float pad = 16 * activity.getResources().getDisplayMetrics().density;
        int width = (int) (2 * pad + 22 * 20);
        bar.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, 100);
        long now = SystemClock.uptimeMillis();

        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pad + 20, 50, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pad + 20, 50, 0));
        // Mark 1 reads 6:00:00, half an hour after mark 0's 5:30:00, as the last two asserts
        // confirm.
        assertEquals("from 1 6:00:00", marks.get(marks.size() - 1));

        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pad + 21 * 20, 50, 0));
        // The right cursor is grabbed at mark 21 and dragged to mark 0, but it stops at mark 1,
        // where the left cursor sits.
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, pad, 50, 0));
        assertEquals("to 1 6:00:00", marks.get(marks.size() - 1));
        assertEquals("5:30:00", RangeSeekbar.textMark(0));
        assertEquals("16:30:00", RangeSeekbar.textMark(22));
    }
}
