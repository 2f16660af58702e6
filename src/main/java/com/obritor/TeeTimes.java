/*
 * Parses one page of a tee-time search response: the page count and a list of TeeTime objects
 * built from its "data" array.
 */
package com.obritor;

import com.lib.androidLib;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeeTimes implements Serializable {
	int num_pages;
	public ArrayList<TeeTime> arrayTeeTimes;

	public TeeTimes(JSONObject json) {
		// Created before the try, so the list is never null, even when "data" is missing and
		// nothing is added.
		arrayTeeTimes = new ArrayList<TeeTime>();
		try {
			num_pages = androidLib.getInt(json, "num_pages", 0);
			JSONArray jsonArray = json.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				// Only a failure to fetch element i as an object lands here, since TeeTime's
				// constructor catches its own errors; that entry is skipped and the loop
				// continues.
				try {
					TeeTime object = new TeeTime(jsonArray.getJSONObject(i));
					arrayTeeTimes.add(object);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
