package com.adapter;

import android.content.Context;

import com.obritor.PlaceObject;

/**
 * The golf courses of the older screens as a list, each openable in the maps app.
 */
public class PlaceAdapter extends CityAdapter<PlaceObject> {

	public PlaceAdapter(Context context) {
		super(context);
	}
}
