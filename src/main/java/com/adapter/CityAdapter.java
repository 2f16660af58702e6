/*
 * Lists map places by name, with a button that opens directions to the place. Callers must hand in
 * a non-null list through setArrayItem before the list asks for data, because mArray starts out
 * null. getView reuses rows through a ViewHolder tag, and setupItem binds the title and the
 * location tap. The tap logs an analytics event and starts the Maps app with a route from the
 * device's current location.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.MyLocation;
import com.lib.androidLib;
import com.obritor.MapPlace;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class CityAdapter<T extends MapPlace> extends BaseAdapter {

	/**
	 * The item type is bounded by MapPlace, which supplies the name and coordinates used below.
	 */
	private ArrayList<T> mArray;
	private Activity mContext;
	
	
	public CityAdapter(Context context) {
		this.mContext = androidLib.scanForActivity(context);
		
	}
	
	public ArrayList<T> getArray() {
		return mArray;
	}
	
	public void setArrayItem(ArrayList<T> array) {
		if(array != null){
			this.mArray = array;
		}
	}

	@Override
	public int getCount() {
		return mArray.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mArray.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final T object = mArray.get(position);
		final ViewHolder holder;
		// A new row is inflated only when none is recycled. Otherwise the cached holder comes from
		// the tag.
		if(convertView == null){
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_place, null);

			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
			holder.img_location = (ImageView) convertView.findViewById(R.id.img_location);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		setupItem(holder, object);
		return convertView;
	}

	private void setupItem(ViewHolder holder, final T object) {
		holder.txt_title.setText(object.getName());
		// A new listener is attached on each bind and captures the current item, so a recycled row
		// always opens directions for the place it now shows.
		holder.img_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openGoogleMap(object);
			}
		});
	}

	private void openGoogleMap(T object) {
		GoogleAnalyticsHelper.setupEvent(mContext, "Open GoogleMap Screen", "Open " + object.getName(), "");
		Location current = MyLocation.getCurrentLocation(mContext);
		// saddr holds the device location and daddr holds the place, each as latitude and
		// longitude joined by a comma. Example: current 10.5, 20.25 gives "saddr=10.5,20.25".
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" +
				"saddr=" + current.getLatitude() + "," + current.getLongitude() +
				"&daddr=" + object.getLatitude() + "," + object.getLongitude()));

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Targets the Maps activity by explicit component name. If that component is not
		// installed, startActivity throws ActivityNotFoundException, and it is not caught here.
		intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		mContext.startActivity(intent);
	}

	class ViewHolder {
		public TextView txt_title, txt_address;
		public ImageView img_location;

	}
}
