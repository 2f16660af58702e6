package com.alnolia.wheel.widget;

/**
 * Told when an item of the wheel is tapped.
 */
public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
