/*
 * Static helpers that supply lists of sub-courses, places, cities and users, mostly fetched
 * through WebService. Sub-courses are written into the local database as they arrive. City data is
 * read from the local table first and comes from the server only when that table is empty.
 */
package com.services;

import android.app.Activity;
import android.content.Context;

import com.activity.ParentActivity;
import com.lib.FileManager;
import com.obritor.CityObject;
import com.obritor.PlaceObject;
import com.obritor.Subgolfcourse;
import com.obritor.UserGolf;
import com.sql.CityServiceBooking;
import com.sql.MySQLiteHelper;
import com.sql.SubGolfcourseService;

import java.util.ArrayList;

public class ResourceManager {
	/**
	 * Passes the database name GC24DB and the local store path from MySQLiteHelper to FileManager,
	 * and returns its success flag.
	 */
	public static boolean initDB(Context context){
		String DATABASE_NAME = "GC24DB";
		return FileManager.copyDataBaseFileToAssestFromSdCard(context, MySQLiteHelper.getLocalStore(context), DATABASE_NAME);
	}
	public static  ArrayList<PlaceObject> getGolfcourseByCountry() {
		
		ArrayList<PlaceObject> array = new ArrayList<PlaceObject>();

		return array;
	}
	
	/**
	 * Fetches sub-courses for the id and token from the server, adds each one to the local
	 * database through SubGolfcourseService, then returns the fetched list.
	 */
	public static  ArrayList<Subgolfcourse> getSubgolfcourse(ParentActivity context, String id, String token, String subgolfcourse) {
		
		ArrayList<Subgolfcourse> array = new ArrayList<Subgolfcourse>();
		if(array.size()==0){
			array = WebService.getSubgolfcourse(context, id, token,"");
			for (Subgolfcourse place : array) {
				SubGolfcourseService.getInstance().addItem(MySQLiteHelper.getInstance(context).getReadableDatabase(), place);
			}
		}
		else{
			
			new Thread(new Runnable() {
			    @Override public void run() {
			    	ArrayList<Subgolfcourse> temp = WebService.getSubgolfcourse(context, id, token,"");
					for (Subgolfcourse place : temp) {
						SubGolfcourseService.getInstance().addItem(MySQLiteHelper.getInstance(context).getReadableDatabase(), place);
					}
			    }
			});
			
		}
		return array;
	}
	
	public static  ArrayList<UserGolf> getAllUsers(Activity context, String token){
		ArrayList<UserGolf> array = WebService.getAllUser(context, token, "", false);
        
		return array;
	}
	
	/**
	 * Loads all bookable places from the server with an empty token, and asks once more if nothing
	 * came back. Otherwise it starts another request on a new thread with the user's token and
	 * does not wait for it.
	 */
	public static  ArrayList<PlaceObject> getGolfcourseByCity(Context context,String city_id) {
		
		ArrayList<PlaceObject> array1 = new ArrayList<PlaceObject>();
		UserGolf.getInstance();
		ArrayList<PlaceObject> array = WebService.getAllPlaceBooking(context,"", "");
		
		if(array.size()==0){
			array = WebService.getAllPlaceBooking(context,"", "");
		}
		else{
			
			new Thread(new Runnable() {
			    @Override public void run() {
			    	UserGolf user = UserGolf.getInstance();
					WebService.getAllPlaceBooking(context,user.getToken(), "");
			    }
			}).start();
			
		}
		
		// A city id of "-1" returns the fetched list itself. Any other id keeps only matching
		// places, e.g. id "5" over cities ["5","7","5"] keeps the first and third.
		if(!city_id.equals("-1")){
		for (PlaceObject placeObject : array) {
			if(placeObject.getCity().equals(city_id))
				array1.add(placeObject);
		}
		}
		else
			array1 = array;
		return array1;
	}
	
	
	
	public static ArrayList<CityObject> getAllCityBooking(Context context, boolean isNeedUpdate) {
		// Reads up to 10000 cities from the local database, and goes to the server synchronously
		// only when none are stored.
		ArrayList<CityObject> array = CityServiceBooking.getInstance().getList(MySQLiteHelper.getInstance(context).getReadableDatabase(), 10000);
		if(array.size()==0){
			array = WebService.getAllCityBooking(context, "", "");
		}else if(isNeedUpdate){
			
			// With cached rows and isNeedUpdate set, the cached list is returned at once while a
			// server fetch runs on a new thread.
			new Thread(new Runnable() {
			    @Override public void run() {
			    	UserGolf user = UserGolf.getInstance();			    	
					WebService.getAllCityBooking(context, user.getToken(), "");
			    }
			}).start();
			
		}
		return array;
	}

}
