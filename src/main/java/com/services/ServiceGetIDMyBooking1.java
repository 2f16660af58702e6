/*
 * Same booking lookup as ServiceGetIDMyBooking, but it opens ReservationActivity1 and runs on the
 * thread pool executor. A network failure, a failed body read or bad JSON each end with no detail
 * object. In that case no activity is started, and the dialog is still dismissed in onPostExecute.
 */
package com.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.activity.ReservationActivity1;
import com.common.GC24Config;
import com.obritor.ReservationGolf;
import com.obritor.UserGolf;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceGetIDMyBooking1 {
	
	/**
	 * Captured at construction, and its token is read later when the request is sent.
	 */
	UserGolf userGolf = UserGolf.getInstance();

	Context mContext;
	String id;
	String url;
	ProgressDialog pd;

	public ServiceGetIDMyBooking1(Context context, String idcode) {
		mContext = context;
		id = idcode;
	}

	public void  ExecuteService() {
		ServiceGetIDMyBookingAsyn asynstart = new ServiceGetIDMyBookingAsyn();
		// THREAD_POOL_EXECUTOR lets this request run in parallel instead of queueing behind serial
		// AsyncTasks.
		asynstart.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		

	}
	class ServiceGetIDMyBookingAsyn extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params){
			HttpClient httpClient = WebService.getHttpClient();
			HttpGet httpget = new HttpGet(url);
			httpget.setHeader("Authorization", "Token " + userGolf.getToken());
			httpget.setHeader("content-type", "application/json");
			HttpResponse response = null;
			try {
				response = httpClient.execute(httpget);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}    
			// Starts as an empty string, so a failed body read also reaches onPostExecute as an
			// empty string rather than null.
			String result = "";
			if(response != null){
				HttpEntity responseEntity = response.getEntity();
				try {
					result = EntityUtils.toString(responseEntity);//Convert Json response to String
				} catch (ParseException e) {			
					e.printStackTrace();
				} catch (IOException e) {			
					e.printStackTrace();
				}
				pd.dismiss();
			} else{
				result = "";
			}
			return  result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject json1 = null;
			try {
				// An empty result throws JSONException here, which sets json1 to null and skips
				// the activity launch.
				json1 = new JSONObject(result);				
				json1 = json1.getJSONObject("detail");
			} catch (JSONException e) {
				e.printStackTrace();
				json1 = null;
			}
			if(json1 != null){
				ReservationGolf object = new ReservationGolf(json1);
				Intent newIntent = new Intent(mContext, ReservationActivity1.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("reservation", object);
				newIntent.putExtras(bundle);
				mContext.startActivity(newIntent);
			}
			// Runs whether or not a reservation screen was opened.
			pd.dismiss();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(mContext);
			pd.setMessage("loading");
			pd.show();
			// Built before doInBackground runs, e.g. id 42 gives the server root followed by
			// api/my-booking/42/.
			url = GC24Config.getServer()+"api/my-booking/" + id + "/";
		}
	}

}
