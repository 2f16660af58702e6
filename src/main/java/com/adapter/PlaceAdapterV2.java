package com.adapter;

import android.content.Context;

import com.obritor.GolfCourseObject;

/**
 * Golf courses as a list filtered by name, each openable in the maps app.
 */
public class PlaceAdapterV2 extends CityAdapterV2<GolfCourseObject> {

    public PlaceAdapterV2(Context context) {
        super(context);
    }
}
