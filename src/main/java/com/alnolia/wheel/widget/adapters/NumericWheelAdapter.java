/*
 * Shows each whole number from minValue to maxValue inclusive; index i shows minValue + i.
 */
package com.alnolia.wheel.widget.adapters;

import android.content.Context;

/**
 * A wheel of the whole numbers from minValue to maxValue.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included: for example, 0 to 59 gives 60 items, and index 5 shows "5".
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.valueOf(minValue + index);
	}
}
