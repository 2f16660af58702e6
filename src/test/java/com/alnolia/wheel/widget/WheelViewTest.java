/*
 * Checks the wheel's touch handling on a twelve-item hour wheel, laid out 300 px wide with the
 * height it chooses for itself. Drags, a pull past the start and taps are fed straight to
 * onTouchEvent. Every changing and clicking callback is appended to one shared list, so each test
 * reads the last entry to see what a gesture caused.
 */
package com.alnolia.wheel.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alnolia.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import com.activity.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.Robolectric;

@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WheelViewTest {
    private WheelView wheel;
    /**
     * A fifth of the measured height is taken as one item's height, so touch offsets can be given
     * in items.
     */
    private int itemHeight;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wheel = new WheelView(activity);
        String[] hours = new String[12];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = String.valueOf(i + 1);
        }
        wheel.setViewAdapter(new ArrayWheelAdapter<>(activity, hours));
        wheel.addChangingListener((w, oldValue, newValue) -> events.add("changed " + oldValue + ">" + newValue));
        wheel.addClickingListener((w, index) -> events.add("clicked " + index));
        activity.setContentView(wheel);
        // Height is UNSPECIFIED, so the wheel measures the height it wants and layout then uses
        // it.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        itemHeight = wheel.getMeasuredHeight() / 5;
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x 150 is the middle of the 300 px width, and each event is a fresh MotionEvent with no
        // history.
        wheel.onTouchEvent(MotionEvent.obtain(now, now, action, 150, y, 0));
    }

    @Test
    public void draggingUpTurnsToTheItemsBelowAndSnapsToTheNearest() {
        float center = wheel.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, center);
        touch(MotionEvent.ACTION_MOVE, center - 1.5f * itemHeight);
        // Releasing 2.7 items above the center snaps to the nearest item, 3, and the last change
        // reported is from 2 to 3.
        touch(MotionEvent.ACTION_UP, center - 2.7f * itemHeight);
        assertEquals(3, wheel.getCurrentItem());
        assertEquals("changed 2>3", events.get(events.size() - 1));

        touch(MotionEvent.ACTION_DOWN, 0);
        // Dragging 20 items down from the top leaves the wheel on item 0, so in this setup it does
        // not wrap round.
        touch(MotionEvent.ACTION_MOVE, 20f * itemHeight);
        touch(MotionEvent.ACTION_UP, 20f * itemHeight);
        assertEquals(0, wheel.getCurrentItem());
    }

    @Test
    public void aTapTurnsToAnItemAndClicksTheMiddleOneWhenAllowed() {
        float center = wheel.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, center + itemHeight);
        touch(MotionEvent.ACTION_UP, center + itemHeight);
        assertEquals(1, wheel.getCurrentItem());

        // With center clicks off, a tap on the center item reports nothing new.
        touch(MotionEvent.ACTION_DOWN, center);
        touch(MotionEvent.ACTION_UP, center);
        assertEquals("changed 0>1", events.get(events.size() - 1));

        wheel.enableClickOnCenter = true;
        touch(MotionEvent.ACTION_DOWN, center);
        touch(MotionEvent.ACTION_UP, center);
        assertEquals("clicked 1", events.get(events.size() - 1));
    }
}
