/*
 * Drives a three-wheel date picker (month, day, year) whose views already sit in the activity's
 * layout and are found by id, not inflated. init wires the wheels: the month wheel shows twelve
 * formatted month names, the year wheel lists numbers from the current year to MAX_LIST_YEAR years
 * later, and updateDays rebuilds the day wheel whenever month or year turns, so its length matches
 * that month. Tapping a centre item or the wheel itself hides the popup. show and hide slide the
 * layout_date panel and toggle the choose_date container, and getDate turns the three wheel
 * indexes back into a Calendar.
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
import com.alnolia.wheel.widget.WheelView;
import com.alnolia.wheel.widget.adapters.ArrayWheelAdapter;
import com.alnolia.wheel.widget.adapters.NumericWheelAdapter;
import com.lib.view.SlidingLinearLayout;
import com.utils.DateHelper;
import com.utils.SystemUtils;

import selretor.com.ludiino.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class PopupChooseDate {
	private Activity activity;
	/**
	 * Set by show and hide; setShowed can change it without touching any view.
	 */
	private boolean isShowed;
	Button btn_done;
	/**
	 * Span of the year wheel: with a current year Y the adapter runs from Y to Y + 100, both ends
	 * included.
	 */
	private static final int MAX_LIST_YEAR = 100;
	WheelView month, year, day;
	String[] months_value;
	/**
	 * curYear is the year at index 0 of the year wheel, so getDate reads index i as curYear + i;
	 * endYear is curYear + MAX_LIST_YEAR.
	 */
	int curYear, endYear;
	public Calendar mCalendar;
	/**
	 * init gives the wheels its own wrapper, kept apart from this field. At click time the
	 * wrapper forwards to whatever this field then holds and afterwards hides the popup.
	 */
	OnWheelClickedListener onWheelClickedListener;

	/**
	 * The month, year and day wheels are looked up in the activity, so the layout holding them
	 * must already be set when this runs.
	 */
	public PopupChooseDate(Activity ac) {
		activity = ac;
		init(Calendar.getInstance());
	}

	public PopupChooseDate(Activity ac, Calendar cal) {
		activity = ac;
		init(cal);
	}

	public void init(Calendar cal) {
		isShowed = false;
		final OnWheelClickedListener wheelClickedListener = new OnWheelClickedListener() {

			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				if (onWheelClickedListener != null)
					onWheelClickedListener.onItemClicked(wheel, itemIndex);
				hide();
			}
		};

		// Holds the moment of construction; it supplies the starting month, year and day and the
		// day adapter's highlight index in updateDays.
		mCalendar = Calendar.getInstance();
		month = (WheelView) findViewById(R.id.month);
		year = (WheelView) findViewById(R.id.year);
		day = (WheelView) findViewById(R.id.day);

		// month
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, month, day);
			}
		};

		// A click on the wheel itself, not on an item, only hides the popup.
		WheelView.ClickListener clickListener = new WheelView.ClickListener() {

			@Override
			public void click() {
				hide();

			}
		};

		int curMonth = mCalendar.get(Calendar.MONTH);
		months_value = getMonthValue();

		// The highlight index is the current month, so only that month's name is drawn in blue.
		month.setViewAdapter(new DateArrayAdapter(activity, months_value, curMonth));
		month.setCurrentItem(curMonth);
		month.addChangingListener(listener);
		month.enableClickOnCenter = true;
		month.addClickingListener(wheelClickedListener);
		month.setClickListener(clickListener);

		// year
		curYear = mCalendar.get(Calendar.YEAR);
		endYear = curYear + MAX_LIST_YEAR;
		year.setViewAdapter(new DateNumericAdapter(activity, curYear, endYear, curYear));
		year.setCurrentItem(curYear);
		year.addChangingListener(listener);
		year.enableClickOnCenter = true;
		year.addClickingListener(wheelClickedListener);
		year.setClickListener(clickListener);

		// day
		updateDays(year, month, day);
		day.setCurrentItem(mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
		day.enableClickOnCenter = true;
		day.addClickingListener(wheelClickedListener);
		day.setClickListener(clickListener);
	}

	/**
	 * Builds the twelve names once and caches them in months_value. Each name comes from the
	 * current date with only MONTH changed, formatted by DateHelper with the pattern MMMM.
	 */
	public String[] getMonthValue() {
		if (months_value == null) {
			Calendar cal = Calendar.getInstance();
			final int monthInYear = 12;
			months_value = new String[monthInYear];
			for (int i = 0; i < monthInYear; i++) {
				cal.set(Calendar.MONTH, i);
				months_value[i] = DateHelper.parse(cal.getTime(), "MMMM");
			}
		}
		return months_value;
	}

	/**
	 * The day is placed last because updateDays must first size the day wheel for the newly chosen
	 * month.
	 */
	public void setDate(Calendar cal) {
		int bornYear = cal.get(Calendar.YEAR) - curYear;
		month.setCurrentItem(cal.get(Calendar.MONTH));
		year.setCurrentItem(bornYear);
		updateDays(year, month, day);
		day.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);
	}

	private View findViewById(int id) {
		return activity.findViewById(id);
	}

	/**
	 * Month index is the Calendar month (0 is January), and day index + 1 is the day of month. For
	 * example, indexes year 2, month 5 and day 9 give curYear + 2, June, the 10th. Time-of-day
	 * fields keep the current moment.
	 */
	public Calendar getDate() {
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, curYear + year.getCurrentItem());
		ca.set(Calendar.MONTH, month.getCurrentItem());
		ca.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
		return ca;
	}

	/**
	 * Updates days count depending on month and year selection
	 */
	void updateDays(WheelView year, WheelView month, WheelView day) {
		GregorianCalendar calendar = new GregorianCalendar();
		// clear() drops the current date's fields so a leftover day of month cannot roll the month
		// over before getActualMaximum reads it.
		calendar.clear();
		calendar.set(Calendar.YEAR, endYear + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		day.setViewAdapter(new DateNumericAdapter(activity, 1, maxDays, mCalendar.get(Calendar.DAY_OF_MONTH) - 1));
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	/**
	 * The keyboard is hidden first so it does not cover the panel, and the container is made
	 * visible before the panel slides in.
	 */
	public void show() {
		SystemUtils.hideKeyboard(activity);
		findViewById(R.id.choose_date).setVisibility(View.VISIBLE);
		SlidingLinearLayout sliding = (SlidingLinearLayout) findViewById(R.id.layout_date);
		sliding.show();
		isShowed = true;
	}

	/**
	 * The choose_date container is hidden only when the slide-out animation completes, so the
	 * slide stays visible; isShowed turns false at once, before the animation ends.
	 */
	public final void hide() {
		SlidingLinearLayout sliding = (SlidingLinearLayout) findViewById(R.id.layout_date);
		sliding.setOnAnimationEnd(new SlidingLinearLayout.AnimationEnd() {

			@Override
			public void onAnimationComplete() {
				findViewById(R.id.choose_date).setVisibility(View.GONE);

			}
		});
		sliding.hide();

		isShowed = false;
	}

	/**
	 * Numeric adapter with size-30 bold sans-serif text that colours one index blue. getItem
	 * records in currentItem the index being built, and configureTextView, reached from the wheel
	 * library while that item is built, compares it with currentValue.
	 */
	@SuppressWarnings("unused")
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(30);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(activity.getResources().getColor(R.color.blue_ios));
			}
			view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * The same highlighting scheme as DateNumericAdapter, but over a string array; used for the
	 * month names.
	 */
	@SuppressWarnings("unused")
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(30);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(activity.getResources().getColor(R.color.blue_ios));
			}
			view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}

	public boolean isShowed() {
		return isShowed;
	}

	/**
	 * Replaces the target that init's wrapper forwards item clicks to; the wrapper still hides the
	 * popup after forwarding.
	 */
	public void setOnWheelClickedListener(OnWheelClickedListener onWheelClickedListener) {
		this.onWheelClickedListener = onWheelClickedListener;
	}
}
