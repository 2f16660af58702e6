/*
 * Callback interface passing a PlaceObject item to onOpenPlace implementers.
 */
package com.listener;

import com.obritor.PlaceObject;

public interface OnChoosePlaceListener {
	public void onOpenPlace(PlaceObject item);
}
