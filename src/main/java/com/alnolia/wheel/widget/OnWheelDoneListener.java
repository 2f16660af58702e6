package com.alnolia.wheel.widget;

public interface OnWheelDoneListener {
	/**
	 * Indicates scrolling is done
	 * 
	 * @param wheel
	 *            the wheel value passed by the caller
	 */
	void onWheelDone(int wheel);
}
