/*
 * Lists places by name; tapping a row's location icon opens directions in the maps app, from the
 * device's current location to that place. getView reuses rows through a tagged ViewHolder and
 * setupItem. openGoogleMap logs an analytics event, then builds and starts the directions intent.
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
import com.obritor.PlaceObject;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class GolfcourseBookingAdapter extends BaseAdapter {

    static class ViewHolder {
        public TextView txt_title;
        public TextView txt_address;
        public ImageView img_location;
    }


    /**
     * Activity unwrapped from the constructor's Context; it inflates rows, reads the location and
     * starts the maps intent.
     */
    private Activity mContext;

    public GolfcourseBookingAdapter(Context c) {
        mContext = androidLib.scanForActivity(c);
    }

    private ArrayList<PlaceObject> mArray;

    public ArrayList<PlaceObject> getArray() {
        return mArray;
    }

    /**
     * Null is ignored. This setter does not call notifyDataSetChanged, so a caller that updates a
     * list already on screen has to trigger the refresh itself.
     */
    public void setArrayItem(ArrayList<PlaceObject> array) {
        if (array != null) {
            mArray = array;
        }
    }

    @Override
    public int getCount() {
        return mArray.size();
    }

    @Override
    public Object getItem(int position) {
        return mArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PlaceObject object = mArray.get(position);
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {

            holder = new ViewHolder();

            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = li.inflate(R.layout.item_place, null);
            holder.txt_title = (TextView) rowView.findViewById(R.id.txt_title);
            holder.txt_address = (TextView) rowView.findViewById(R.id.txt_address);
            holder.img_location = (ImageView) rowView.findViewById(R.id.img_location);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        setupItem(holder, object);

        return rowView;
    }

    private void setupItem(ViewHolder holder, final PlaceObject object) {

        // Only the title is bound. A new click listener on each bind keeps the icon pointing at
        // the place this row currently shows.
        holder.txt_title.setText(object.getName());

        holder.img_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoogleMap(object);
            }
        });

    }

    private void openGoogleMap(PlaceObject object) {

        GoogleAnalyticsHelper.setupEvent(mContext, "Open GoogleMap Screen", "Open " + object.getName(), "");
        // getCurrentLocation has to return a location here, since its latitude and longitude
        // become the start point.
        Location currentLocation = MyLocation.getCurrentLocation(mContext);
        // saddr is the start and daddr the destination, each given as latitude,longitude, e.g.
        // saddr=1.5,2.5&daddr=3.5,4.5.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?" +
                        "saddr=" + currentLocation.getLatitude() + "," + currentLocation.getLongitude() + "&" +
                        "daddr=" + object.getLatitude() + "," + object.getLongitude()));

        // NEW_TASK starts the maps app in its own task. setClassName pins the intent to that maps
        // activity, so startActivity throws ActivityNotFoundException when that component is not
        // installed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

        mContext.startActivity(intent);
    }
}
