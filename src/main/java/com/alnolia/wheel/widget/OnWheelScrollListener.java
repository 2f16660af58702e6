package com.alnolia.wheel.widget;

/**
 * Told when the user starts and stops turning the wheel.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
