/*
 * Drives a wheel popup for choosing one sub-course by name. It looks up every view through the
 * activity, so the layout must already be in the activity's content view when the constructor
 * runs. The wheel labels come from the list's getName values in list order, so a reported index is
 * a position in that list. Scrolling records the index and forwards it to both optional listeners.
 * A tap on an item reports it and hides the popup; the done button and the wheel's click callback
 * only hide it.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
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

import java.util.ArrayList;

public class PopupChooseSubCource {

	private float downX;
	private float downY;
	private Activity activity;
	View mView;
	int current = 0;
	WheelView month;
	private boolean isShowed;
	OnWheelClickedListener onWheelClickedListener;
	OnWheelChangedListener onWheelChangedListener;
	OnWheelChooseSubGolfListener onChooseSubGolf;

	public interface OnWheelChooseSubGolfListener {
		void onChooseSubGolfDome(int index);
	}

	public PopupChooseSubCource(Activity ac, ArrayList<Subgolfcourse> arraySubgolfcourse) {
		activity = ac;
		
		isShowed = false;

		Button btn_done = (Button) findViewById(R.id.btn_choose_subcorse_done);
		btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

		month = (WheelView) findViewById(R.id.sub_cource);
		OnWheelChangedListener listener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// Every scroll step reaches onChooseSubGolf as well, not only a final choice.
				current = newValue;
				if (onWheelChangedListener != null)
					onWheelChangedListener.onChanged(wheel, oldValue, newValue);
				if (onChooseSubGolf != null) {
					onChooseSubGolf.onChooseSubGolfDome(newValue);
				}
			}
		};
		// An empty list gives an empty wheel. The names are copied into labels once here, so later
		// changes to the list are not shown.
		String[] months = new String[arraySubgolfcourse.size()];
		for (int i = 0; i < arraySubgolfcourse.size(); i++) {
			months[i] = arraySubgolfcourse.get(i).getName();
		}

		// A highlight index of -1 matches no row, so nothing is coloured.
		month.setViewAdapter(new DateArrayAdapter(ac, months, -1));
		month.setCurrentItem(current);
		// Added after setCurrentItem, so this listener does not report the initial move to index
		// 0.
		month.addChangingListener(listener);

		onWheelClickedListener = new OnWheelClickedListener() {

			public void onItemClicked(WheelView wheel, int itemIndex) {
				if (onChooseSubGolf != null) {
					onChooseSubGolf.onChooseSubGolfDome(itemIndex);
				}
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

	public void setOnWheelChangedListener(OnWheelChangedListener onWheelChangedListener) {
		this.onWheelChangedListener = onWheelChangedListener;
	}

	public int getCurrentValue() {
		return current;
	}

	private View findViewById(int id) {
		return activity.findViewById(id);
	}

	public void show() {
		View layoutLabelStory = findViewById(R.id.popup_sub_cource);
		layoutLabelStory.setVisibility(View.VISIBLE);
		LinearLayout sliding = (LinearLayout) findViewById(R.id.layout_date);

		sliding.setVisibility(View.VISIBLE);

		isShowed = true;
	}

	/**
	 * Only layout_date goes GONE; popup_sub_cource stays as show left it.
	 */
	public final void hide() {
		LinearLayout sliding = (LinearLayout) findViewById(R.id.layout_date);
		sliding.setVisibility(View.GONE);
		isShowed = false;
	}

	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}

	public boolean isShowed() {
		return isShowed;
	}

	private class DateArrayAdapter extends ArrayWheelAdapter<String> {

		int currentValue;
		int currentItem;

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
			// Stored before delegating, so configureTextView can compare the row it styles with
			// currentValue.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * The listener receives both scroll changes and taps. Passing null stops both, since each call
	 * site checks for null.
	 */
	public void setOnWheelChooseSubGolfDoneListener(OnWheelChooseSubGolfListener onWheelDoneListener) {
		this.onChooseSubGolf = onWheelDoneListener;
	}
}
