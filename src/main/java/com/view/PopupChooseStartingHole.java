/*
 * Lets the user pick a starting hole on a wheel labelled 1 up to the sub-course's hole count,
 * inside the activity layout. Every wheel change stores the new index in mCurrent and passes it to
 * both optional listeners, so the caller hears about choices while the user scrolls, not only at
 * the end. Tapping the centre item reports that index and hides the picker, and the done button
 * and a click on the wheel hide it too. Indexes are zero-based, so index 0 is hole 1.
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

public class PopupChooseStartingHole {
	WheelView month;

	private Activity activity;
	private boolean isShowed;

	/**
	 * Zero-based selected hole, updated by the change listener; it stays 0 until the wheel moves.
	 */
	int mCurrent = 0;
	OnWheelHoleDoneListener onDoneChooseListener;
	OnWheelChangedListener listener;

	OnWheelClickedListener onWheelClickedListener;

	OnWheelChangedListener onWheelChangedListener;

	public PopupChooseStartingHole(Activity ac, Subgolfcourse subgolfcourse) {
		activity = ac;
		isShowed = false;
		Button btn_done = (Button) findViewById(R.id.btn_choose_starting_hole_done);
		btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

		month = (WheelView) findViewById(R.id.starting_hole);
		// Stores the index first, then forwards to the change listener and the done listener, each
		// only if set.
		listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mCurrent = newValue;
				if (onWheelChangedListener != null)
					onWheelChangedListener.onChanged(wheel, oldValue, newValue);
				if (onDoneChooseListener != null)
					onDoneChooseListener.onChooseHoleDome(newValue);
			}
		};
		month.addChangingListener(listener);
		updateUI(subgolfcourse, 0);
		onWheelClickedListener = new OnWheelClickedListener() {

			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				if (onDoneChooseListener != null)
					onDoneChooseListener.onChooseHoleDome(itemIndex);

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

	/**
	 * Rebuilds the labels for the given sub-course and selects current; for example, 18 holes
	 * gives labels "1" to "18" at indexes 0 to 17. The adapter gets -1 as its highlight index,
	 * which no item index equals, so no label is coloured.
	 */
	public void updateUI(Subgolfcourse subgolfcourse, int current) {
		int max = subgolfcourse.getNumber_of_hole();
		String[] months = new String[max];
		for (int i = 0; i < max; i++) {
			months[i] = "" + (i + 1);
		}
		month.setViewAdapter(new DateArrayAdapter(activity, months, -1));
		month.setCurrentItem(current);
	}

	public void setOnWheelChangedListener(OnWheelChangedListener onWheelChangedListener) {
		this.onWheelChangedListener = onWheelChangedListener;
	}

	public int getCurrentValue() {
		return mCurrent;
	}

	private View findViewById(int id) {
		return activity.findViewById(id);
	}

	/**
	 * Makes both the outer popup view and the inner layout visible; hide changes only the inner
	 * layout.
	 */
	public void show() {
		View layoutLabelStory = findViewById(R.id.popup_starting_hole);
		layoutLabelStory.setVisibility(View.VISIBLE);
		LinearLayout sliding = (LinearLayout) findViewById(R.id.layout_starting_hole);
		sliding.setVisibility(View.VISIBLE);
		isShowed = true;
	}

	public final void hide() {
		LinearLayout sliding = (LinearLayout) findViewById(R.id.layout_starting_hole);
		sliding.setVisibility(View.GONE);
		isShowed = false;
	}

	/**
	 * The same highlighting scheme as the date picker's array adapter, with size-22 text.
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

	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}

	public boolean isShowed() {
		return isShowed;
	}

	/**
	 * Called with the zero-based hole index, both while scrolling and on a centre tap.
	 */
	public interface OnWheelHoleDoneListener {
		void onChooseHoleDome(int position);
	}
}
