/*
 * Callback interface delivering an android Location to one listener method.
 */
package com.listener;

import android.location.Location;

public interface OnLocationFinishListener {
	public void onLocationFinishListener(Location location);
}
