/*
 * Drives a wheel picker for choosing a starting hole inside a layout that the caller supplies.
 * loadData wires the done button and the wheel found in that layout, then fills the wheel with one
 * label per hole through updateUI. It must run before any other method, because every later call
 * reads mView or month. Wheel scrolls and taps both report a zero-based index to the registered
 * listeners. Taps, the done button and the wheel's own click callback all close the popup.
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

public class PopupChooseStartingHoleView extends LinearLayout {


	private Activity activity;
	View mView;
	/**
	 * Zero-based wheel index of the chosen hole, so hole 1 is index 0. The changing listener keeps
	 * it and getCurrentValue returns it.
	 */
	int mCurrent = 0;
	WheelView month;
	private boolean isShowed;
	OnWheelChangedListener listener;
	OnWheelHoleDoneListener onDoneChooseListener;
	OnWheelChangedListener onWheelChangedListener;
	OnWheelClickedListener onWheelClickedListener;

	public interface OnWheelHoleDoneListener {
		void onChooseHoleDome(int hole);
	}

    /**
     * Casts the context to Activity, so the view must be built from an Activity or the cast throws
     * ClassCastException.
     */
    public PopupChooseStartingHoleView(Context context) {
        super(context);
        activity = (Activity) context;
    }

    public PopupChooseStartingHoleView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        activity = (Activity) ctxt;
    }


	public void loadData(Subgolfcourse subgolfcourse, View viewInflate) {
		isShowed = false;
		LayoutInflater.from(activity);
		mView = viewInflate;

		Button btn_done = (Button) mView.findViewById(R.id.btn_choose_starting_hole_done);
		btn_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

		month = (WheelView) mView.findViewById(R.id.starting_hole);
		listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mCurrent = newValue;
				if (onWheelChangedListener != null)
					onWheelChangedListener.onChanged(wheel, oldValue, newValue);

				// The done listener fires on every scroll step as well, not only on a tap, so it
				// may receive several indices before the popup closes.
				if (onDoneChooseListener != null)
					onDoneChooseListener.onChooseHoleDome(newValue);
			}
		};
		month.addChangingListener(listener);
		// Starts the wheel at index 0, the first hole.
		updateUI(subgolfcourse, 0);
		onWheelClickedListener = new OnWheelClickedListener() {

			public void onItemClicked(WheelView wheel, int itemIndex) {
				if (onDoneChooseListener != null) {
					onDoneChooseListener.onChooseHoleDome(itemIndex);
				}
				hide();
			}
		};
		// With this flag set, the clicking listener below reports the tapped index to the done
		// listener and then hides the popup.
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
	 * Builds the labels "1" up to number_of_hole, so on an 18-hole course index 0 shows "1" and
	 * index 17 shows "18". A count of zero leaves the wheel empty.
	 */
	public void updateUI(Subgolfcourse subgolfcourse, int current) {
		int max = subgolfcourse.getNumber_of_hole();
		String[] months = new String[max];
		for (int i = 0; i < max; i++) {
			months[i] = (i + 1) + "";
		}
		// A highlight index of -1 matches no row, since wheel indices start at 0, so no row is
		// coloured.
		month.setViewAdapter(new DateArrayAdapter(activity, months, -1));
		month.setCurrentItem(current);
	}

	public void setOnWheelChangedListener(OnWheelChangedListener onWheelChangedListener) {
		this.onWheelChangedListener = onWheelChangedListener;
	}

	public int getCurrentValue() {
		return mCurrent;
	}

	public void show() {
		View layoutLabelStory = mView.findViewById(R.id.popup_starting_hole);
		layoutLabelStory.setVisibility(View.VISIBLE);
		LinearLayout sliding = (LinearLayout) mView.findViewById(R.id.layout_starting_hole);

		sliding.setVisibility(View.VISIBLE);

		isShowed = true;
	}

	/**
	 * Only layout_starting_hole goes GONE; popup_starting_hole, which show made visible, is left
	 * as it is.
	 */
	public final void hide() {
		LinearLayout sliding = (LinearLayout) mView.findViewById(R.id.layout_starting_hole);
		sliding.setVisibility(View.GONE);
		isShowed = false;
	}

	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}

	public boolean isShowed() {
		return isShowed;
	}

	/**
	 * Renders each label in bold sans-serif at size 22 and colours the row whose index equals
	 * currentValue.
	 */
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
			// Records the index before delegating, so configureTextView, which gets no index, can
			// compare the row it styles with currentValue.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
