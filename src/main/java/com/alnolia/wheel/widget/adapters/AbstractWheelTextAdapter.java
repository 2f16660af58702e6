/*
 * Base for wheel item sources: subclasses supply the count and each item's text, and getItem turns
 * an index into a formatted TextView, reusing a cached one if it is given one. Indexes outside 0
 * to count − 1 give null, which WheelView uses to skip rows past the ends. Registered observers
 * are told of changes through notifyDataChangedEvent, which subclasses call.
 */
package com.alnolia.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a wheel, each shown as a centred TextView.
 */
public abstract class AbstractWheelTextAdapter {
	protected final Context context;
	/**
	 * Size in sp. Since every getItem call restyles the view, a new size shows at the next draw
	 * without a notification.
	 */
	private int textSize = 24;
	private final List<DataSetObserver> observers = new ArrayList<>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** Formats an item's view; subclasses colour or restyle it. */
	protected void configureTextView(TextView view) {
		view.setTextColor(Color.DKGRAY);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setLines(1);
	}

	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Returns null, not an exception, for indexes outside the range.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A cached view is reused only if it is a TextView; otherwise a new one is created.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		view.setText(getItemText(index));
		// Styling runs on every call, so a reused view never keeps an older style.
		configureTextView(view);
		return view;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	/** Tells the wheels showing these items that they changed. */
	protected void notifyDataChangedEvent() {
		// The list is copied so an observer can unregister itself during the callback.
		for (DataSetObserver observer : new ArrayList<>(observers)) {
			observer.onChanged();
		}
	}
}
