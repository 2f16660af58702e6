/*
 * Drives three wheel pickers for hour, minute and AM/PM that live in the host activity's layout
 * and are looked up by view id, and turns their positions into a Calendar. Constructors store the
 * activity and wheel ids, then give each wheel its adapter, starting item and listeners from the
 * current time. show and hide slide the container in and out. The scroll and change listeners
 * share the wheelScrolled flag, so the WheelUpdateStatus callback fires once per finished drag or
 * once per change made outside a drag. getDate and the string getters read the wheels back, so
 * those views must still be in the activity when they are called.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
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

public class PopupChooseTime {

    protected final int MAX_NUMBER_DAY_SHOW = 100;
    protected int mTodayPosition = 90;
    public Calendar calendar;

    protected int wheelHourID;
    protected int wheelMinuteID;
    /**
     * Index i shows hour i+1, so index 11 is "12"; initWheelHour and getDate both rely on this
     * order.
     */
    protected String wheelHour[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    /**
     * Twelve five-minute steps; getDate turns an index into a minute by multiplying it by 5.
     */
    protected String wheelMinute[] = {"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
    /**
     * Set on every wheel so that a click on any of them hides the popup.
     */
    private WheelView.ClickListener clickListener = new WheelView.ClickListener() {

        @Override
        public void click() {
            hide();
        }
    };

    /**
     * Callback for callers that need to react whenever the selected time settles.
     */
    public interface WheelUpdateStatus {

        public void onwheelUpdateStatus();
    }
    /**
     * Number of visible rows given to the minute and AM/PM wheels; the hour wheel is not given
     * this value.
     */
    protected int number = 5;
    protected boolean wheelScrolled = false;
    protected int wheelAmPmID;
    /**
     * Index 0 is AM and 1 is PM, matching the values of Calendar.AM_PM, so the index passes
     * straight to and from the calendar.
     */
    protected String wheelMenuAMPM[] = {'A' + "M", 'P' + "M"};
    protected WheelUpdateStatus wheelUpdate;
    /**
     * While a drag is in progress the flag mutes changedListener, and the single updateStatus call
     * comes when scrolling finishes.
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
    /**
     * Reports each item change at once, but only when it happens outside a drag.
     */
    protected final OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (!wheelScrolled) {
                updateStatus();
            }
        }
    };
    Button btn_done;
    OnWheelDoneListener onWheelDoneListener;
    OnWheelClickedListener onWheelClickedListener;
    protected Activity activity;
    protected String wheelDate[];

    /**
     * Uses the default wheel ids from the layout and runs init, so the wheels must already be in
     * the activity's content view.
     */
    public PopupChooseTime(Activity ac) {
        activity = ac;
        wheelHourID = R.id.wheel_hour;
        wheelMinuteID = R.id.wheel_minute;
        wheelAmPmID = R.id.wheel_AM_PM;

        init();
    }

    /**
     * Here hour, minute and ampm are the view ids of the wheels. init is not run, so calendar
     * stays null; the wheels are given the same forwarding click wrapper that init creates.
     */
    public PopupChooseTime(Activity ac, int day, int hour, int minute, int ampm) {
        activity = ac;
        wheelHourID = hour;
        wheelMinuteID = minute;
        wheelAmPmID = ampm;

        onWheelClickedListener = createClickedWrapper();
        initWheelHour(wheelHourID);
        initWheelMinute(wheelMinuteID);
        initWheelAMPM(wheelAmPmID);

    }

    public PopupChooseTime(Activity ac, int day, int hour, int minute, int ampm, boolean hasShowFutureTime) {
        activity = ac;
        if (!hasShowFutureTime) {
            mTodayPosition = 99;
        }
        wheelHourID = hour;
        wheelMinuteID = minute;
        wheelAmPmID = ampm;

        onWheelClickedListener = createClickedWrapper();
        initWheelHour(wheelHourID);
        initWheelMinute(wheelMinuteID);
        initWheelAMPM(wheelAmPmID);

    }

    public PopupChooseTime(Activity ac, boolean hasShowFutureTime) {

        activity = ac;
        if (!hasShowFutureTime) {
            mTodayPosition = 99;
        }
        wheelHourID = R.id.wheel_hour;
        wheelMinuteID = R.id.wheel_minute;
        wheelAmPmID = R.id.wheel_AM_PM;

        init();
    }

    /**
     * Init default view
     */
    public void init() {
        try {
            // The wrapper is created before the wheels so every wheel registers it. Because it
            // reads the field at click time, a listener passed later to setOnWheelClickedListener
            // still gets clicks from wheels already set up.
            onWheelClickedListener = createClickedWrapper();

            // Keeps a calendar already set through initWithCalendar; the wheels below are
            // positioned from the current time, not from this field.
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }

            initWheelHour(wheelHourID);
            initWheelMinute(wheelMinuteID);
            initWheelAMPM(wheelAmPmID);
        } catch (Exception e) {
        }
    }

    private OnWheelClickedListener createClickedWrapper() {
        return new OnWheelClickedListener() {

            public void onItemClicked(WheelView wheel, int itemIndex) {

                // only forward to a listener set from outside, never to this one
                if (PopupChooseTime.this.onWheelClickedListener != null
                        && PopupChooseTime.this.onWheelClickedListener != this) {
                    // The check against this stops the wrapper from calling itself again and
                    // again while the field still points to it.
                    PopupChooseTime.this.onWheelClickedListener.onItemClicked(wheel, itemIndex);
                }
                hide();
            }
        };
    }

    /**
     * Stores a copy of the given calendar
     *
     * @param cal
     */
    public void initWithCalendar(Calendar cal) {
        // Cloning means later changes to cal do not move this popup's calendar.
        calendar = (Calendar) cal.clone();
    }

    /**
     * Set the wheel item height and text size for the given screen height
     *
     * @param ac- current activity
     */
    public void setHeight(Activity ac, int height) {

        // Writes static WheelView fields, so the values apply to every wheel built afterwards, in
        // any popup. Heights of 320 and below, and 481 to 799 except 771, fall to the last branch.
        // 900 matches the 800 to 900 branch first. The first branch leaves TEXT_SIZE unchanged.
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

    protected View findViewById(int id) {
        return activity.findViewById(id);
    }

    public void show() {
        // The outer wheel_time view is made visible before the sliding layout animates in, because
        // hide leaves it GONE.
        findViewById(R.id.wheel_time).setVisibility(View.VISIBLE);
        SlidingLinearLayout sliding = (SlidingLinearLayout) findViewById(R.id.layout_time_hour);
        sliding.show();
    }

    public final void hide() {
        SlidingLinearLayout sliding = (SlidingLinearLayout) findViewById(R.id.layout_time_hour);
        // wheel_time is only set to GONE once the slide-out animation ends, so the animation stays
        // visible.
        sliding.setOnAnimationEnd(new SlidingLinearLayout.AnimationEnd() {

            @Override
            public void onAnimationComplete() {
                findViewById(R.id.wheel_time).setVisibility(View.GONE);

            }
        });
        sliding.hide();
    }

    protected void initWheelHour(int id) {
        initWheelHour(id, Calendar.getInstance());
    }

    protected void initWheelHour(int id, Calendar today) {
        // Calendar.HOUR runs from 0 to 11. For example, 3 gives (3 + 11) % 12 = 2, the item "3".
        int hour = today.get(Calendar.HOUR);
        // Calendar.HOUR is 0 at twelve o'clock, which is the last wheel item "12"
        int current = (hour + 11) % 12;
        WheelView wheel = (WheelView) findViewById(id);
        // The adapter gets the starting index, so that row stays highlighted even after the user
        // scrolls away.
        wheel.setViewAdapter(new DateArrayAdapter(activity, wheelHour, current));
        wheel.setCurrentItem(current);
        wheel.addChangingListener(changedListener);
        wheel.addScrollingListener(scrolledListener);
        wheel.enableClickOnCenter = true;
        wheel.addClickingListener(onWheelClickedListener);
        wheel.setClickListener(clickListener);
    }

    protected void initWheelMinute(int id) {
        initWheelMinute(id, Calendar.getInstance());
    }

    protected void initWheelMinute(int id, Calendar today) {
        int minute = today.get(Calendar.MINUTE);
        // Integer division rounds down to the previous step: 37 minutes gives index 7, shown as
        // "35".
        int minuteIndex = minute / 5;
        WheelView wheel = (WheelView) findViewById(id);

        wheel.setViewAdapter(new DateArrayAdapter(activity, wheelMinute, minuteIndex));
        wheel.setVisibleItems(number);
        wheel.setCurrentItem(minuteIndex);//set minute
        wheel.addChangingListener(changedListener);
        wheel.addScrollingListener(scrolledListener);
        wheel.enableClickOnCenter = true;
        wheel.addClickingListener(onWheelClickedListener);
        wheel.setClickListener(clickListener);
    }

    protected void initWheelAMPM(int id) {
        initWheelAMPM(id, Calendar.getInstance());
    }

    protected void initWheelAMPM(int id, Calendar today) {
        int time = today.get(Calendar.AM_PM);
        WheelView wheel = (WheelView) findViewById(id);

        wheel.setViewAdapter(new DateArrayAdapter(activity, wheelMenuAMPM, time));
        wheel.setVisibleItems(number);
        wheel.setCurrentItem(time);//set am and pm
        wheel.addChangingListener(changedListener);
        wheel.addScrollingListener(scrolledListener);
        wheel.enableClickOnCenter = true;
        wheel.addClickingListener(onWheelClickedListener);
        wheel.setClickListener(clickListener);
    }

    public void setOnwheelUpdateStatus(WheelUpdateStatus update) {
        wheelUpdate = update;
    }

    protected void updateStatus() {
        if (wheelUpdate != null) {
            wheelUpdate.onwheelUpdateStatus();
        }
    }

    public boolean isWheelScrolled() {
        return wheelScrolled;
    }

    /**
     * Starts from the current date and overwrites only hour, minute, AM/PM and seconds;
     * milliseconds keep their current value. For wheel items 2, 7 and 1 the result is 3:35 PM
     * today.
     */
    public Calendar getDate() {
        int hour = getWheel(wheelHourID).getCurrentItem();
        int minute = getWheel(wheelMinuteID).getCurrentItem();
        int am = getWheel(wheelAmPmID).getCurrentItem();

        Calendar today = Calendar.getInstance();
        // "12" on the wheel is hour 0 of the AM/PM half
        today.set(Calendar.HOUR, (hour + 1) % 12);
        today.set(Calendar.MINUTE, minute * 5);
        today.set(Calendar.AM_PM, am);
        today.set(Calendar.SECOND, 0);

        String dateString = DateHelper.parse(today.getTime(), "dd EEE MMM yyyy | HH:mm");
        System.out.println("dateString " + dateString);
        return today;
    }

    /**
     * These return the displayed labels, not calendar values, so hour index 11 yields "12".
     */
    public String getHour() {
        return wheelHour[getWheel(wheelHourID).getCurrentItem()];
    }

    public String getMinute() {
        return wheelMinute[getWheel(wheelMinuteID).getCurrentItem()];
    }

    public String getAMPM() {
        return wheelMenuAMPM[getWheel(wheelAmPmID).getCurrentItem()];
    }

    protected WheelView getWheel(int id) {
        return (WheelView) findViewById(id);
    }

    protected int getWheelValue(int id) {
        return getWheel(id).getCurrentItem();
    }

    /**
     * Replaces the field read by the wrapper made in init; the wheels keep the wrapper registered,
     * so this takes effect without rebuilding them.
     */
    public void setOnWheelClickedListener(OnWheelClickedListener onWheelClickedListener) {
        this.onWheelClickedListener = onWheelClickedListener;
    }

    /**
     * Adapter for string based wheel. Highlights the current value.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {

        int currentItem;
        int currentValue;

        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(30);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // currentItem is the index last passed to getItem, so only the row built for the
            // starting value gets the colour, while every row is made bold.
            if (currentItem == currentValue) {
                view.setTextColor(activity.getResources().getColor(R.color.blue_ios));
            }
            view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the index before delegating, so configureTextView, run while the base class
            // builds this row, can compare it.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
