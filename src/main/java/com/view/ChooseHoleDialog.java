/*
 * A dialog without a title bar that lists holes on a wheel, one label per hole from 1 up to the
 * totalHole passed in. Turning the wheel stores the zero-based index of the selected item in
 * mCurrentHole. Tapping an item reports that index to the OnWheelDoneListener and closes the
 * dialog. setCurrentHole moves the wheel and highlights the matching row through the inner
 * adapter. The isShowed flag is only stored and returned for callers.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alnolia.wheel.widget.OnWheelChangedListener;
import com.alnolia.wheel.widget.OnWheelClickedListener;
import com.alnolia.wheel.widget.WheelView;
import com.alnolia.wheel.widget.adapters.ArrayWheelAdapter;
import com.utils.StringUtil;

import selretor.com.ludiino.R;

public class ChooseHoleDialog extends Dialog {

	private WheelView holeWheel;

	DateArrayAdapter holeListAdapter;

	private OnWheelDoneListener onWheelDoneListener;

	int mCurrentHole = 0;
	/**
	 * The field is static, so every instance shares one label array and each setupUI call rebuilds
	 * it.
	 */
	static String[] holeList;
	private boolean isShowed = false;
	private int totalHole;
	private OnWheelChangedListener onWheelChangedPutListener;

	public ChooseHoleDialog(Context context, int totalHole) {
		super(context);
		this.totalHole = totalHole;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_choose_holes);
		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		holeWheel = (WheelView) findViewById(R.id.wheel_hole);
		// Five rows of the wheel are visible at once.
		holeWheel.setVisibleItems(5);
		holeWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is zero-based; for example, selecting the third hole stores 2.
				mCurrentHole = newValue;
			}
		});
		holeWheel.addClickingListener(new OnWheelClickedListener() {

			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// Reports mCurrentHole, meaning the last value set by turning the wheel or by
				// setCurrentHole, rather than the clicked itemIndex.
				if (onWheelDoneListener != null) {
					onWheelDoneListener.onWheelDone(mCurrentHole);
				}
				dismiss();

			}
		});

		setupUI();
	}

	public void setOnWheelDoneListener(OnWheelDoneListener onWheelDoneListener) {
		this.onWheelDoneListener = onWheelDoneListener;
	}

	public void setupUI() {
		holeList = new String[totalHole];
		String holeString = StringUtil.getString(R.string.hole);
		for (int i = 0; i < totalHole; i++) {
			StringBuilder holeLabel = new StringBuilder(30);
			holeLabel.append(holeString);
			// Labels are numbered from 1: with totalHole 18, index 0 shows the hole text followed
			// by 1 and index 17 the hole text followed by 18.
			holeLabel.append(" " + (i + 1));
			holeList[i] = holeLabel.toString();
		}
		// The row highlighted at first is mCurrentHole, which is 0 when the dialog is constructed.
		holeListAdapter = new DateArrayAdapter(getContext(), holeList, mCurrentHole);
		holeWheel.setViewAdapter(holeListAdapter);
	}

	/**
	 * Hole wheel array adapter that highlights the current hole
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item

		int currentItem;
		// Index of item to be highlighted
		int currentHighlightedValue;

		/**
		 * Every label uses text size 22, and current sets which index is highlighted at first.
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentHighlightedValue = current;
			setTextSize(22);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// Only the row whose index equals the highlighted value gets the blue colour; every
			// row is drawn bold in sans-serif.
			if (currentItem == currentHighlightedValue) {
				view.setTextColor(ChooseHoleDialog.this.getContext().getResources().getColor(R.color.blue_ios));
			}
			view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The index is recorded before delegating, so that configureTextView, when the base
			// adapter calls it for this row, knows which row it is styling.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}

		/**
		 * Sets the highlighted item and redraws the wheel
		 */
		public void setCurrentHighlightedValue(int currentHighlightedValue) {
			this.currentHighlightedValue = currentHighlightedValue;
			// Signals a data change so the wheel rebuilds its rows with the new highlight.
			notifyDataChangedEvent();
		}
	}

	public interface OnWheelDoneListener {
		public void onWheelDone(int currentHole);
	}

	public void setOnWheelChangedPutListener(OnWheelChangedListener onWheelChangedPutListener) {
		this.onWheelChangedPutListener = onWheelChangedPutListener;
	}

	public void setCurrentHole(int currentHole) {
		// Keeps the stored index, the wheel position and the highlight in step; currentHole should
		// lie between 0 and totalHole - 1.
		this.mCurrentHole = currentHole;
		this.holeWheel.setCurrentItem(currentHole);
		this.holeListAdapter.setCurrentHighlightedValue(currentHole);
	}

	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}

	public boolean isShowed() {
		return isShowed;
	}
}
