/*
 * Obtains the device location from the GPS and network providers and remembers the last result in
 * a static field and in default shared preferences as "LAT" and "LON" strings. startGetLocation
 * registers listeners that store each incoming fix in instance fields. stopGetLocation then polls
 * those fields, unregisters the listeners and picks a GPS fix, a network fix or a last-known
 * location. getLocation chains the two, running the wait on a worker thread. The cached location
 * also feeds geocoder lookups that compare a region name or country code.
 */
package com.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.listener.OnLocationFinishListener;

import java.util.ArrayList;
import java.util.Locale;

public class MyLocation {

	private final static int TIME_OUT 			= 1000;
	private final static int TIME_STEP_CHECK 	= 100;
	private static final int TIME_OUT_1 = 10000;

	private static MyLocation instance;

	private static LocationManager mlocManager;

	/**
	 * Set by stopGetLocation or rebuilt from preferences by getCurrentLocation. getAddress and
	 * isValidAddress do no lookup while it is null.
	 */
	private static Location mOldLocation				= null;
	public static String keyShared						= "MyLocation";

	public int expireTime;
	
	private Location mLocationNetwork					= null;
	private Location mLocationGPS						= null;
	Activity ac;

	public static MyLocation getInstance() {
		if (instance == null)
			instance = new MyLocation();
		return instance;
	}

	/**
	 * With nothing stored, both strings default to "0", so the first call yields latitude 0.0,
	 * longitude 0.0 rather than null. Later calls return the same cached object.
	 */
	public static Location getCurrentLocation(Activity activity) {
		if (mOldLocation == null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity);
			
			Double lat = Double.parseDouble(prefs.getString("LAT", 0+""));
			Double lon = Double.parseDouble(prefs.getString("LON", 0+""));
			mOldLocation = new Location("");
			mOldLocation.setLatitude(lat);
			mOldLocation.setLongitude(lon);

		}
		return mOldLocation;
	}

	/**
	 * context must be an Activity, or the cast throws ClassCastException. The given coordinates
	 * are geocoded, and mOldLocation only gates the lookup. Returns the first result's admin area,
	 * falls back to the locale's ISO3 country on failure or no result, and returns "" when
	 * mOldLocation is null.
	 */
	public String getAddress(Context context, Double Latitude, Double Longitude) {
		ac = (Activity) context;
		
		if (mOldLocation != null ) {
			String CurrentCity = "";
			try {
				Geocoder gCoder = new Geocoder(context);
				ArrayList<Address> addresses = (ArrayList<Address>) gCoder
						.getFromLocation(Latitude.doubleValue(),
								Longitude.doubleValue(), 1);

				if (addresses != null && addresses.size() > 0) {
					CurrentCity = addresses.get(0).getAdminArea();
					return CurrentCity;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return detectLocation();
		}
		return "";
	}

	/**
	 * An empty location always passes. Otherwise mOldLocation is geocoded, and the string must
	 * equal the first result's admin area or its country code exactly. No cached location, no
	 * result or an exception all give false.
	 */
	public boolean isValidAddress(String location, Context context) {
		if (TextUtils.isEmpty(location)) {
			return true;
		}
		ac = (Activity) context;
		
		if (mOldLocation != null ) {
			try {
				Double Latitude = mOldLocation.getLatitude();
				Double Longitude = mOldLocation.getLongitude();
				Geocoder gCoder = new Geocoder(context);
				ArrayList<Address> addresses = (ArrayList<Address>) gCoder
						.getFromLocation(Latitude.doubleValue(),
								Longitude.doubleValue(), 1);

				if (addresses != null && addresses.size() > 0) {
					String city = addresses.get(0).getAdminArea();
					if (location.equals(city)) {
						return true;
					}
					String cityCode = addresses.get(0).getCountryCode();
					if (location.equals(cityCode)) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return false;
	}

	private static String detectLocation() {
		Locale loc = Locale.getDefault();
		return loc.getISO3Country();
	}


	/**
	 * The distance in meters is written by Location.distanceBetween into the first array slot.
	 */
	public static float getDistance(double lat1, double lng1, double lat2,
			double lng2) {

		float[] dist = new float[1];
		Location.distanceBetween(lat1, lng1, lat2, lng2, dist);
		return dist[0];
	}

	/****** Using for get most recently location************/
	LocationListener gpsLocationListener = new LocationListener() {
		@Override
		public void onProviderDisabled(String arg0) {

		}

		@Override
		public void onProviderEnabled(String arg0) {

		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

		}

		@Override
		public void onLocationChanged(Location location) {
			// Only the newest fix is kept. Callbacks arrive on the looper of the thread that
			// requested the updates.
			mLocationGPS = location;
		}
	};

	LocationListener networkLocationListener = new LocationListener() {
		@Override
		public void onProviderDisabled(String arg0) {

		}

		@Override
		public void onProviderEnabled(String arg0) {

		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

		}

		@Override
		public void onLocationChanged(Location location) {
			mLocationNetwork = location;
		}
	};

	/**
	 * Returns -1 when neither provider is enabled, otherwise 0, even if registration throws. Both
	 * providers are asked for every update, with a minimum time and distance of 0. mlocManager is
	 * assigned before any check, so stopGetLocation can still use it after a -1.
	 */
	public int startGetLocation(Activity context) {
		try {
			ac = context;
			
			mlocManager =   (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			
			boolean gpsEnabled = false;
			boolean networkEnabled = false;

			// exceptions will be thrown if provider is not permitted.
			try {
				gpsEnabled = mlocManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				networkEnabled = mlocManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (!gpsEnabled && !networkEnabled) {
				return -1;
			}
			if (networkEnabled) {
				mlocManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 0,
						networkLocationListener);
			}

			if (gpsEnabled) {
				mlocManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 0,
						gpsLocationListener);
			}
			mLocationNetwork = null;
			mLocationGPS = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Requires startGetLocation to have set mlocManager. It blocks for up to TIME_OUT_1, so it
	 * must not run on the thread whose looper delivers the listener callbacks, or no fix can
	 * arrive. getLocation calls it from a worker thread.
	 */
	public Location stopGetLocation() {
		// prevent lock thread, time out 10 seconds
		Long oldTime = System.currentTimeMillis();
		Long denta = System.currentTimeMillis() - oldTime;
		// Only a GPS fix ends the wait early, and a network fix is considered after the timeout.
		// The loop checks every TIME_STEP_CHECK, so it makes about 100 checks at most.
		while (mLocationGPS == null
				&& denta < TIME_OUT_1) {
			try {
				denta = System.currentTimeMillis() - oldTime;
				Thread.sleep(TIME_STEP_CHECK);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		removeListener();

		// A live fix returns here without being written to preferences. Only the fallback path
		// below persists LAT and LON.
		if (mLocationGPS != null) {
			mOldLocation = mLocationGPS;
			return mLocationGPS;
		}

		if (mLocationNetwork != null) {
			mOldLocation = mLocationNetwork;
			return mLocationNetwork;
		}

		// get from another way
		Criteria locationCritera = new Criteria();
		locationCritera.setAccuracy(Criteria.ACCURACY_FINE);
		locationCritera.setAltitudeRequired(false);
		locationCritera.setBearingRequired(false);
		locationCritera.setCostAllowed(true);
		locationCritera.setPowerRequirement(Criteria.NO_REQUIREMENT);

		try {
			// Tries the best enabled provider for fine accuracy first. If it has no last-known
			// location, it tries the best provider among all providers, enabled or not.
			String providerName = mlocManager.getBestProvider(locationCritera,
					true);
			mLocationNetwork = mlocManager
					.getLastKnownLocation(providerName);
			if (mLocationNetwork == null) {
				Criteria criteria = new Criteria();
				String provider = mlocManager.getBestProvider(criteria, false);
				mLocationNetwork = mlocManager.getLastKnownLocation(provider);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (mLocationNetwork != null) {
			mOldLocation = mLocationNetwork;
		}
		
		// When every source failed, the previous mOldLocation is saved again and returned. It is
		// null if no location was ever set.
		if (mOldLocation!=null) {
			double lat = mOldLocation.getLatitude();
			double lon = mOldLocation.getLongitude();
			if (ac!=null) {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(ac);
				SharedPreferences.Editor editor = prefs.edit();
				
				editor.putString("LAT", lat+"");
				editor.putString("LON", lon+"");
				editor.commit();
			}
			
		}
		
		return mOldLocation;

	}

	private void removeListener() {
		mlocManager.removeUpdates(networkLocationListener);
		mlocManager.removeUpdates(gpsLocationListener);
	}
	
	/**
	 * The -1 from startGetLocation is not checked, so with both providers off the worker still
	 * waits the full 10 seconds. The listener runs on the worker thread and receives
	 * getCurrentLocation's value, which falls back to the stored or 0,0 location.
	 */
	public void getLocation(final Activity ac, final OnLocationFinishListener onfinish){
		startGetLocation(ac);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				MyLocation.this.stopGetLocation();
				
				if (onfinish!=null) {
					onfinish.onLocationFinishListener(getCurrentLocation(ac));
				}
			}
		});
		thread.start();
	}
}
