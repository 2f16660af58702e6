/*
 * Shows a time picker made of three wheels (hour 1–12, minute in 5-minute steps, AM/PM), sets each
 * wheel to the current time, and reads the chosen values back as labels or as a Calendar. The
 * constructor loads the layout and then calls init, which finds the wheels in that layout and
 * attaches the shared change, scroll and click listeners to each. Scroll and change events pass
 * through the wheelScrolled flag, so a registered WheelUpdateStatus hears once per finished drag.
 * Clicking the centre item of any wheel slides the panel out through hide.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alnolia.wheel.widget.OnWheelChangedListener;
import com.alnolia.wheel.widget.OnWheelClickedListener;
import com.alnolia.wheel.widget.OnWheelDoneListener;
import com.alnolia.wheel.widget.OnWheelScrollListener;
import com.alnolia.wheel.widget.WheelView;
import com.alnolia.wheel.widget.adapters.ArrayWheelAdapter;
import com.lib.view.SlidingLinearLayout;
import com.utils.DateHelper;

import selretor.com.ludiino.R;

import java.util.Calendar;

public class PopupChooseTimeDialog extends Dialog {

    protected Activity activity;

    /**
     * Defaults to 90; init lowers it to MAX_NUMBER_DAY_SHOW - 1 (99) when called with
     * hasShowFutureTime false.
     */
    protected int mTodayPosition = 90;
    protected final int MAX_NUMBER_DAY_SHOW = 100;
    protected String[] wheelDate;
    protected String[] wheelHour = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    /**
     * Item i stands for minute 5 * i, so the 12 entries cover 0 to 55, and getDate multiplies the
     * index back by 5.
     */
    protected String[] wheelMinute = new String[]{"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
    protected String[] wheelMenuAMPM = new String[]{"AM", "PM"};

    protected int wheelHourID, wheelMinuteID, wheelAmPmID;

    /**
     * Visible item count applied to the minute and AM/PM wheels; the hour wheel keeps the
     * WheelView default.
     */
    protected int number = 5;

    /*Wheel*/
    protected boolean wheelScrolled = false;

    /**
     * Sets wheelScrolled for the length of a drag and reports once when the drag ends, so the
     * steps in between are not reported.
     */
    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            wheelScrolled = true;
        }

        public void onScrollingFinished(WheelView wheel) {
            wheelScrolled = false;
            updateStatus();
        }
    };
    OnWheelClickedListener onWheelClickedListener;
    OnWheelDoneListener onWheelDoneListener;

    /**
     * Reports a change only when no drag is running, so taps and setCurrentItem calls still notify
     * while the steps of a drag are left to scrolledListener.
     */
    protected final OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (!wheelScrolled) {
                updateStatus();
            }
        }
    };

    public Calendar calendar;

    Button btn_done;

    /**
     * Constructor
     */

    public PopupChooseTimeDialog(Context context) {
        super(context);
        // The context must be an Activity or this cast throws ClassCastException; the adapters
        // read colours from it.
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        // Must come before init, because init and the wheel setup find the wheels in this layout
        // with findViewById.
        setContentView(R.layout.popup_wheel_date_dialog);
        // Passing true keeps mTodayPosition at its default of 90.
        init(Calendar.getInstance(), true);
        setTitle(null);
        setCancelable(true);
    }

    /**
     * Init the dialog
     */

    public void init(Calendar cal, boolean hasShowFutureTime) {
        // Any exception during setup, such as a wheel id missing from the layout, is caught and
        // ignored, so the wheels set up before the failure stay as they are.
        try {
            if (!hasShowFutureTime) {
                mTodayPosition = MAX_NUMBER_DAY_SHOW - 1;
            }

            wheelHourID = R.id.wheel_hour;
            wheelMinuteID = R.id.wheel_minute;
            wheelAmPmID = R.id.wheel_AM_PM;
            // The click listener is stored in the same field that setOnWheelClickedListener
            // writes, so every wheel gets this one; a listener set later replaces only the field
            // and is reached through the forwarding check below.
            onWheelClickedListener = new OnWheelClickedListener() {
                public void onItemClicked(WheelView wheel, int itemIndex) {
                    // Forward only to a listener set from outside, never to this one
                    if (onWheelClickedListener != null && onWheelClickedListener != this) {
                        onWheelClickedListener.onItemClicked(wheel, itemIndex);
                    }
                    hide();
                }
            };

            // The stored calendar is not used to seed the wheels; the one-argument initializers
            // below start every wheel from the current time.
            calendar = cal;
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }

            initWheelHour(wheelHourID);
            initWheelMinute(wheelMinuteID);
            initWheelAMPM(wheelAmPmID);

        } catch (Exception ex) {

        }
    }

    /**
     * Cloning means later changes to the caller's Calendar do not reach this dialog; a null
     * argument throws NullPointerException.
     */
    public void initWithCalendar(Calendar cal) {
        this.calendar = (Calendar) cal.clone();
    }

    /**
     * Set height for wheel views
     */
    public void setHeight(Activity ac, int height) {

        // Sets static WheelView sizes, so every wheel in the app is affected. Branches are checked
        // in order: 480 gets extra height 20 with TEXT_SIZE unchanged; 900 matches the 800–900
        // branch, not the >= 900 one; only exactly 771 gets its own branch. Values of 320 or less,
        // 481–770 and 772–799 fall to the last case.
        if (height > 320 && height <= 480) {
            WheelView.ADDITIONAL_ITEM_HEIGHT = 20;
        } else if (height == 771) {
            WheelView.ADDITIONAL_ITEM_HEIGHT = 20;
            WheelView.TEXT_SIZE = 20;
        } else if (height >= 800 && height <= 900) {
            WheelView.ADDITIONAL_ITEM_HEIGHT = 30;
            WheelView.TEXT_SIZE = 20;
        } else if (height >= 900) {
            WheelView.ADDITIONAL_ITEM_HEIGHT = 40;
            WheelView.TEXT_SIZE = 30;
        } else {
            WheelView.ADDITIONAL_ITEM_HEIGHT = 13;
            WheelView.TEXT_SIZE = 12;
        }
    }

    /**
     * Show dialog
     */
    @Override
    public void show() {
        super.show();
        // Makes the wheel container visible before starting the slide-in, so the animation has
        // something to show.
        findViewById(R.id.wheel_time).setVisibility(View.VISIBLE);
        SlidingLinearLayout sliding = (SlidingLinearLayout) findViewById(R.id.layout_time_hour);
        sliding.show();
    }

    @Override
    public final void hide() {
        SlidingLinearLayout sliding = (SlidingLinearLayout) findViewById(R.id.layout_time_hour);
        // The container is set to GONE only when the slide-out animation ends, so the animation
        // stays visible; setting it to GONE at once would cut it off.
        sliding.setOnAnimationEnd(new SlidingLinearLayout.AnimationEnd() {
            public void onAnimationComplete() {
                findViewById(R.id.wheel_time).setVisibility(View.GONE);
                dismiss();
            }
        });
        sliding.hide();
    }

    /**
     * Initializes the hour wheel.
     *
     * @param id of the wheel
     */

    protected void initWheelHour(int id) {
        initWheelHour(id, Calendar.getInstance());
    }

    protected void initWheelHour(int id, Calendar today) {
        // Calendar.HOUR is 0–11, and the label at index hour - 1 is that hour, with HOUR 0 at
        // index 11, label "12"; for example 3 PM gives HOUR 3, index 2, label "3".
        int hour = today.get(Calendar.HOUR);
        int current = (hour + 11) % 12;
        WheelView wheel = (WheelView) findViewById(id);
        // The starting index is also passed to the adapter so that item is drawn highlighted.
        wheel.setViewAdapter(new DateArrayAdapter(activity, wheelHour, current));
        wheel.setCurrentItem(current);
        wheel.addChangingListener(changedListener);
        wheel.addScrollingListener(scrolledListener);
        // Lets a tap on the selected centre item fire the click listener, which hides the panel.
        wheel.enableClickOnCenter = true;
        wheel.addClickingListener(onWheelClickedListener);
    }

    protected void initWheelMinute(int id) {
        initWheelMinute(id, Calendar.getInstance());
    }

    protected void initWheelMinute(int id, Calendar today) {
        int minute = today.get(Calendar.MINUTE);
        // Integer division rounds down to the step below; for example minute 37 gives index 7,
        // label "35".
        int minuteIndex = minute / 5;
        WheelView wheel = (WheelView) findViewById(id);
        wheel.setViewAdapter(new DateArrayAdapter(activity, wheelMinute, minuteIndex));
        wheel.setVisibleItems(number);
        wheel.setCurrentItem(minuteIndex);
        wheel.addChangingListener(changedListener);
        wheel.addScrollingListener(scrolledListener);
        wheel.enableClickOnCenter = true;
        wheel.addClickingListener(onWheelClickedListener);
    }

    protected void initWheelAMPM(int id) {
        initWheelAMPM(id, Calendar.getInstance());
    }

    protected void initWheelAMPM(int id, Calendar today) {
        // AM_PM is 0 for AM and 1 for PM, matching the order of wheelMenuAMPM, so it serves as the
        // index directly.
        int time = today.get(Calendar.AM_PM);
        WheelView wheel = (WheelView) findViewById(id);
        wheel.setViewAdapter(new DateArrayAdapter(activity, wheelMenuAMPM, time));
        wheel.setVisibleItems(number);
        wheel.setCurrentItem(time);
        wheel.addChangingListener(changedListener);
        wheel.addScrollingListener(scrolledListener);
        wheel.enableClickOnCenter = true;
        wheel.addClickingListener(onWheelClickedListener);
    }

    /**
     * Sets the listener notified on wheel updates
     */
    public void setOnwheelUpdateStatus(WheelUpdateStatus updateStatus) {
        wheelUpdate = updateStatus;
    }

    protected WheelUpdateStatus wheelUpdate;

    public interface WheelUpdateStatus {
        public void onwheelUpdateStatus();
    }

    /**
     * Does nothing until setOnwheelUpdateStatus has given a listener.
     */
    protected void updateStatus() {
        if (wheelUpdate != null) {
            wheelUpdate.onwheelUpdateStatus();
        }
    }

    /**
     * Returns true if wheel is scrolled
     */
    public boolean isWheelScrolled() {
        return wheelScrolled;
    }

    /**
     * Returns selected date
     */
    public Calendar getDate() {
        // Builds the result from today's date plus the wheel indexes; for example hour index 2,
        // minute index 7 and AM/PM index 1 give HOUR 3, MINUTE 35, PM, with seconds set to 0.
        int hour = getWheel(wheelHourID).getCurrentItem();
        int minute = getWheel(wheelMinuteID).getCurrentItem();
        int am = getWheel(wheelAmPmID).getCurrentItem();

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR, (hour + 1) % 12);
        today.set(Calendar.MINUTE, minute * 5);
        today.set(Calendar.AM_PM, am);
        today.set(Calendar.SECOND, 0);

        // The formatted string is only printed; callers get the Calendar itself.
        String dateString = DateHelper.parse(today.getTime(), "dd EEE MMM yyyy | HH:mm");

        System.out.println("dateString " + dateString);
        return today;
    }

    public String getHour() {
        // Returns the label shown on the wheel rather than a number, for example "10" for index 9.
        return wheelHour[getWheel(wheelHourID).getCurrentItem()];
    }

    public String getMinute() {
        return wheelMinute[getWheel(wheelMinuteID).getCurrentItem()];
    }

    public String getAMPM() {
        return wheelMenuAMPM[getWheel(wheelAmPmID).getCurrentItem()];
    }

    /**
     * Returns the wheel by id
     */
    protected WheelView getWheel(int id) {
        return (WheelView) findViewById(id);
    }

    /**
     * Returns wheel value by id
     */
    protected int getWheelValue(int id) {
        return getWheel(id).getCurrentItem();
    }

    /**
     * Draws every item bold in sans-serif and colours only the item whose index matches the one
     * given at construction.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        /**
         * Constructor
         */
        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(30);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // currentItem holds the index of the item being built, set in getItem just before the
            // superclass formats that item's view.
            if (currentItem == currentValue) {
                view.setTextColor(activity.getResources().getColor(R.color.blue_ios));
            }
            view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Must be recorded before delegating, because the superclass builds the item's view
            // and calls configureTextView during that call.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }


    /**
     * Call after construction: the wheels keep the dialog's own click listener, which hands each
     * click on to the listener stored here.
     */
    public void setOnWheelClickedListener(OnWheelClickedListener onWheelClickedListener) {
        this.onWheelClickedListener = onWheelClickedListener;
    }
}
