package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Reports the device's location to a callback while connected, through the platform's
 * LocationManager (GPS or network, whichever is on).
 */
public class LocationProvider implements LocationListener {

    public interface LocationCallback {
        void handleNewLocation(Location location);

        void onConnectFailed();
    }

    private final LocationManager locationManager;
    private final LocationCallback callback;
    private boolean connected;

    public LocationProvider(Context context, LocationCallback callback) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callback = callback;
    }

    private String provider() {
        if (locationManager == null) {
            return null;
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    public boolean isLocationServiceAvailable() {
        return provider() != null;
    }

    public boolean isConnected() {
        return connected;
    }

    @SuppressLint("MissingPermission")
    public void connect() {
        String provider = provider();
        try {
            if (provider == null) {
                throw new SecurityException("No location provider is on");
            }
            locationManager.requestLocationUpdates(provider, 10000, 10, this, Looper.getMainLooper());
            connected = true;
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                callback.handleNewLocation(last);
            }
        } catch (SecurityException e) {
            connected = false;
            callback.onConnectFailed();
        }
    }

    public void disconnect() {
        if (connected) {
            locationManager.removeUpdates(this);
            connected = false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        callback.handleNewLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
