/*
 * Shows a scrolling wheel of sub-course names inside a host view and reports which one the user
 * picks. loadData binds the host view, fills the wheel with the names from the list and wires the
 * done button, wheel changes, item taps and a wheel click to the listeners. The chosen index is
 * kept in current and passed to the change listener and to the sub-golf listener. show and hide
 * only switch visibility inside the host view, so loadData must run first; before it, mView is
 * null and both throw.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.wheel.widget.OnWheelChangedListener;
import com.alnolia.wheel.widget.OnWheelClickedListener;
import com.alnolia.wheel.widget.WheelView;
import com.alnolia.wheel.widget.adapters.ArrayWheelAdapter;
import com.obritor.Subgolfcourse;

import selretor.com.ludiino.R;

import java.util.List;

public class PopupChooseSubCourceView extends LinearLayout {
	View mView;

	WheelView month;

	/**
	 * Index last reported by a wheel change, starting at 0; loadData reuses it as the wheel's
	 * starting position, so a reload keeps the previous choice.
	 */
	int current = 0;

	OnWheelChangedListener onWheelChangedListener;
	OnWheelChooseSubGolfListener onChooseSubGolf;

	OnWheelClickedListener onWheelClickedListener;

	private float downX;
	private float downY;

	/**
	 * Set by show and hide; loadData resets it to false without touching visibility.
	 */
	private boolean isShowed;

	private Activity activity;

	/**
	 * The context must be an Activity or the cast throws ClassCastException; the Activity is used
	 * for the adapter and the colour lookup.
	 */
	public PopupChooseSubCourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
	}

	public PopupChooseSubCourceView(Context context) {
		super(context);
		activity = (Activity) context;
	}

	/**
	 * The view must contain btn_choose_subcorse_done, sub_cource, popup_sub_cource and
	 * layout_date, since every lookup here and in show and hide goes through it.
	 */
	public void loadData(List<Subgolfcourse> arraySubgolfcourse, View view) {
		isShowed = false;
		LayoutInflater.from(this.activity);
		mView = view;

		Button btn_done = (Button) mView.findViewById(R.id.btn_choose_subcorse_done);
		btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

		month = (WheelView) mView.findViewById(R.id.sub_cource);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Stored before the callbacks run, so getCurrentValue inside them already returns
				// newValue.
				current = newValue;
				if (onWheelChangedListener != null)
					onWheelChangedListener.onChanged(wheel, oldValue, newValue);
				if (onChooseSubGolf != null)
					onChooseSubGolf.onChooseSubGolfDome(newValue);
			}

		};

		// Position i in the wheel matches position i in the list, so reported indexes can be used
		// directly on arraySubgolfcourse; an empty list gives an empty wheel.
		final String items_months[] = new String[arraySubgolfcourse.size()];
		for (int i = 0; i < arraySubgolfcourse.size(); i++) {

			items_months[i] = arraySubgolfcourse.get(i).getName();
		}

		// Passing -1 as the highlight index means no real item position matches it, so no name is
		// drawn in the highlight colour.
		DateArrayAdapter adapter_months = new DateArrayAdapter(this.activity, items_months, -1);
		month.setViewAdapter(adapter_months);
		// The listener is added only after this call, so setting the starting position does not
		// reach it.
		month.setCurrentItem(current);
		month.addChangingListener(listener);

		onWheelClickedListener = new OnWheelClickedListener() {

			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// A tap reports the tapped index to the sub-golf listener and closes the picker in
				// one step.
				if (onChooseSubGolf != null)
					onChooseSubGolf.onChooseSubGolfDome(itemIndex);
				hide();
			}
		};
		month.enableClickOnCenter = true;
		month.addClickingListener(onWheelClickedListener);
		month.setClickListener(new WheelView.ClickListener() {
			@Override
			public void click() {
				hide();
			}
		});
	}

	public void setOnWheelChangedListener(OnWheelChangedListener onChangedListener) {
		onWheelChangedListener = onChangedListener;
	}

	public int getCurrentValue() {
		return current;
	}

	/**
	 * Both containers are made visible, but hide only hides layout_date, so popup_sub_cource stays
	 * visible after hiding.
	 */
	public void show() {
		View LayoutLabelStory = mView.findViewById(R.id.popup_sub_cource);
		LayoutLabelStory.setVisibility(View.VISIBLE);
		LinearLayout sliding = (LinearLayout) mView.findViewById(R.id.layout_date);
		sliding.setVisibility(View.VISIBLE);
		isShowed = true;
	}

	public final void hide() {
		LinearLayout sliding = (LinearLayout) mView.findViewById(R.id.layout_date);
		sliding.setVisibility(View.GONE);
		isShowed = false;
	}

	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}

	public boolean isShowed() {
		return isShowed;
	}

	public void setOnWheelChooseSubGolfDoneListener(OnWheelChooseSubGolfListener onWheelDoneListener) {
		this.onChooseSubGolf = onWheelDoneListener;
	}

	public interface OnWheelChooseSubGolfListener {
		public void onChooseSubGolfDome(int subGolf);
	}

	/**
	 * getItem stores the index of the row being built before delegating, so a configureTextView
	 * call made during that delegation compares that row against currentValue and colours only the
	 * match.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item

		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(22);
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
}
