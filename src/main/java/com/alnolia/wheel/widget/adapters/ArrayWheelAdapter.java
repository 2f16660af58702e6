/*
 * Shows one wheel item per array element, using the caller's array directly. A CharSequence keeps
 * its spans; anything else goes through String.valueOf, so a null element reads "null".
 */
package com.alnolia.wheel.widget.adapters;

import android.content.Context;

/**
 * A wheel of the items of an array.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		T item = items[index];
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}
}
