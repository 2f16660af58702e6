/*
 * Parses one page of bookings: num_pages, defaulting to 0, and each element of the "data" array as
 * a ReservationGolf. An element that fails to parse is skipped, so the list holds only the entries
 * that parsed.
 */
package com.obritor;

import com.lib.androidLib;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBookingObj implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so it is not null even when "data" is missing.
	 */
	public ArrayList<ReservationGolf> arrayReservation = new ArrayList<ReservationGolf>();
	int num_pages;
	public MyBookingObj(JSONObject obj){
		try {
			num_pages = androidLib.getInt(obj, "num_pages", 0);
			JSONArray arrayData = obj.getJSONArray("data");
			arrayReservation = new ArrayList<ReservationGolf>();
			for (int i = 0; i < arrayData.length(); i++) {
				try {
					ReservationGolf reser = new ReservationGolf(arrayData.getJSONObject(i));
					arrayReservation.add(reser);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
	}
}
