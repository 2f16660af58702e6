/*
 * Controls a two-wheel popup for entering a hole's strokes and putts inside a given view. The
 * constructor looks up the done button and both wheels and attaches their listeners. setupUI must
 * then fill the wheels before setCurrent or getCurrentString are used. Scrolling either wheel only
 * records its index and forwards it to an optional changing listener. The done button, or a tap on
 * either wheel, reads both wheels and hands the pair to the done listener. The label arrays are
 * static, so every instance shares the latest ones.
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
import com.lib.androidLib;
import com.lib.view.SlidingLinearLayout;

import selretor.com.ludiino.R;

public class PopupChooseStrokes {

	private Activity activity;
	View mView;
	private boolean isShowed;
	WheelView inputStrokes, inputPuts;
	OnWheelChangedListener listenerStrokes, listenerPuts;
	OnWheelDoneListener onWheelDoneListener;
	/**
	 * Zero-based wheel indices. A stroke index i stands for i + 1 strokes, while a putt index
	 * equals the putt count shown.
	 */
	int mCurrentStroke = 0;
	int mCurrentPut = 0;

	public void setOnWheelDoneListener(OnWheelDoneListener onWheelDoneListener) {
		this.onWheelDoneListener = onWheelDoneListener;
	}

	public PopupChooseStrokes(Activity ac, View view) {
		activity = ac;
		mView = view;
		isShowed = false;

		Button btn_done = (Button) mView.findViewById(R.id.btn_choose_strokes_done);
		btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads both wheels directly, so the reported pair matches what is on screen.
				mCurrentStroke = inputStrokes.getCurrentItem();
				mCurrentPut = inputPuts.getCurrentItem();
				if (onWheelDoneListener != null)
					onWheelDoneListener.onWheelDone(mCurrentStroke, mCurrentPut);
			}
		});
		inputStrokes = (WheelView) mView.findViewById(R.id.wheel_strokes);
		inputStrokes.setVisibleItems(10);
		listenerStrokes = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mCurrentStroke = newValue;
				if (onWheelChangedStrokerListener != null)
					onWheelChangedStrokerListener.onChanged(wheel, oldValue, newValue);
			}
		};
		inputStrokes.addChangingListener(listenerStrokes);

		inputPuts = (WheelView) mView.findViewById(R.id.wheel_putts);
		inputPuts.setVisibleItems(10);
		listenerPuts = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mCurrentPut = newValue;
				if (onWheelChangedPutListener != null)
					onWheelChangedPutListener.onChanged(wheel, oldValue, newValue);
			}
		};
		inputPuts.addChangingListener(listenerPuts);
		
		// A tap on either wheel confirms just like the done button, reporting both current
		// indices.
		inputPuts.addClickingListener(new OnWheelClickedListener() {
			
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				mCurrentStroke = inputStrokes.getCurrentItem();
				mCurrentPut = inputPuts.getCurrentItem();
				if (onWheelDoneListener != null)
					onWheelDoneListener.onWheelDone(mCurrentStroke, mCurrentPut);
			}
		});
		inputStrokes.addClickingListener(new OnWheelClickedListener() {
			
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				mCurrentStroke = inputStrokes.getCurrentItem();
				mCurrentPut = inputPuts.getCurrentItem();
				if (onWheelDoneListener != null)
					onWheelDoneListener.onWheelDone(mCurrentStroke, mCurrentPut);
			}
		});
	}

	/**
	 * The stroke labels depend on par. The putt wheel reuses maxStrokers as its length and
	 * highlights the row at index puttDefaulf.
	 */
	public void setupUI(int par, int maxStrokers, int puttDefaulf) {

		setupStroke(par, maxStrokers);
		setupPuts(puttDefaulf, maxStrokers);

	}

	/**
	 * Static, so every instance shares them: the latest setupStroke call decides what
	 * getCurrentString returns for all of them.
	 */
	static String[] data_showStrokers;
	static String[] data_showPutts;

	/**
	 * Labels index i with the stroke count i + 1 plus a score name. The branches are tested in
	 * order, so index 0 is always "In One", even when par - 3 is also 0. For par 4, index 1 ("2")
	 * is Albatross, 2 is Eagle, 3 is Birdie, 4 ("5") is Par and 5 is Bogey. Index 7 gets "3 Bogey"
	 * because tempValue = 7 - 4.
	 */
	private void setupStroke(int par, int maxStrokers) {
		final int currentPar = par;
		data_showStrokers = new String[maxStrokers];
		for (int i = 0; i < maxStrokers; i++) {
			int temp = i + 1;
			String stemp = (i + 1) + "";
			final int size = 13;
			if (i == 0) {
				data_showStrokers[i] = androidLib.getTextByLeng(18, "In One", stemp);
			} else if (i == par - 3) {
				data_showStrokers[i] = androidLib.getTextByLeng(15, "Albatross", stemp);
			} else if (i == par - 2) {
				data_showStrokers[i] = androidLib.getTextByLeng(18, "Eagle", stemp);
			} else if (i == par - 1) {
				data_showStrokers[i] = androidLib.getTextByLeng(18, "Birdie", stemp);
			} else if (i == par) {
				data_showStrokers[i] = androidLib.getTextByLeng(20, "Par", stemp);
			} else if (i == par + 1) {
				data_showStrokers[i] = androidLib.getTextByLeng(17, "Bogey", stemp);
			} else if (i > par + 1) {
				int tempValue = i - par;
				// The first argument to getTextByLeng drops as the numbers reach two digits. It is
				// 16 when both are below ten, 14 once the stroke count is ten or more, and 13 once
				// both are.
				if (temp < 10 && tempValue < 10) {
					data_showStrokers[i] = androidLib.getTextByLeng(16, tempValue + " Bogey", stemp);
				} else if (temp >= 10 && tempValue < 10) {
					data_showStrokers[i] = androidLib.getTextByLeng(14, tempValue + " Bogey", stemp);
				} else if (temp >= 10 && tempValue >= 10) {

					data_showStrokers[i] = androidLib.getTextByLeng(size, tempValue + " Bogey", stemp);
				}
			}
		}
		// Highlights the row whose index equals par.
		mDateArrayAdapterStrokers = new DateArrayAdapter(activity, data_showStrokers, currentPar);
		inputStrokes.setViewAdapter(mDateArrayAdapterStrokers);
	}

	private void setupPuts(int par, int maxStrokers) {
		final int currentPar = par;
		// Rebuilds the putt labels only when they are missing or of a different length; otherwise
		// the shared array from an earlier call is reused. The labels start at "0", so each index
		// equals its putt count.
		if (data_showPutts == null || data_showPutts.length != maxStrokers) {
			data_showPutts = new String[maxStrokers];
			for (int i = 0; i < maxStrokers; i++) {
				data_showPutts[i] = i + "";
			}
		}
		mDateArrayAdapterPutts = new DateArrayAdapter(activity, data_showPutts, currentPar);
		inputPuts.setViewAdapter(mDateArrayAdapterPutts);
	}

	/**
	 * Returns the stroke label at the cached index, so with par 4, index 4 gives the Par label.
	 * setupStroke must have run first.
	 */
	public String getCurrentString() {
		return data_showStrokers[mCurrentStroke];
	}

	public void setOnWheelChangedListener(OnWheelChangedListener onWheelChangedListener) {
		this.onWheelChangedStrokerListener = onWheelChangedListener;
	}

	public void setOnWheelChangedPutListener(OnWheelChangedListener onWheelChangedListener) {
		this.onWheelChangedPutListener = onWheelChangedListener;
	}

	public int getCurrentStroke() {
		return mCurrentStroke;
	}

	public int getCurrentPut() {
		return mCurrentPut;
	}

	/**
	 * True only when the stroke index has been set negative, as by setCurrent(-1, 0), since wheel
	 * indices start at 0.
	 */
	public boolean isNotSetupValue() {
		return mCurrentStroke < 0;
	}

	/**
	 * Sets both the cached indices and the wheels, so a caller can preload a saved score. The
	 * wheels must already have adapters from setupUI.
	 */
	public void setCurrent(int current, int put) {
		mCurrentStroke = current;
		inputStrokes.setCurrentItem(current);
		mCurrentPut = put;
		inputPuts.setCurrentItem(put);
	}

	/**
	 * Renders each label in bold sans-serif at size 22 and colours the row at
	 * currentHighlightedValue.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentHighlightedValue;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentHighlightedValue = current;
			setTextSize(22);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentHighlightedValue) {
				view.setTextColor(activity.getResources().getColor(R.color.blue_ios));
			}
			view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Stored first, so configureTextView can tell which row it is styling.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	DateArrayAdapter mDateArrayAdapterStrokers, mDateArrayAdapterPutts;
	OnWheelChangedListener onWheelChangedPutListener;
	OnWheelChangedListener onWheelChangedStrokerListener;

	private View findViewById(int id) {
		return activity.findViewById(id);
	}

	/**
	 * Guarded by isShowed, so repeated calls don't call sliding.show() again.
	 */
	public void show() {
		if (!isShowed) {
			mView.findViewById(R.id.popup_strokes).setVisibility(View.VISIBLE);
			SlidingLinearLayout sliding = (SlidingLinearLayout) mView.findViewById(R.id.layout_strokes);

			sliding.show();
			isShowed = true;
		}

	}

	/**
	 * Hides the whole popup_strokes container, while show also calls show on the inner sliding
	 * layout.
	 */
	public final void hide() {
		if (isShowed) {
			mView.findViewById(R.id.popup_strokes).setVisibility(View.GONE);
			isShowed = false;

		}

	}

	/**
	 * Setting this flag directly decides whether the next show or hide does anything.
	 */
	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}

	public boolean isShowed() {
		return isShowed;
	}

	public interface OnWheelDoneListener {
		void onWheelDone(int stroke, int put);
	}
}
