package com.obritor;

/**
 * A place the lists name and open in the maps app: a city or a golf course.
 */
public interface MapPlace {
    String getName();

    double getLatitude();

    double getLongitude();
}
