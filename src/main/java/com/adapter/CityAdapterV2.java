/*
 * Backs a filterable list of map places, showing each name with a location icon that opens
 * directions in Google Maps. setArrayItem supplies the full list, which getFilter keeps as the
 * source for every search, while mArray holds the rows currently shown. getView binds rows through
 * a recycled ViewHolder, and setupItem wires the icon tap to openGoogleMap, which logs an
 * analytics event and launches directions from the current location.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.MyLocation;
import com.lib.androidLib;
import com.obritor.MapPlace;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapterV2<T extends MapPlace> extends BaseAdapter implements Filterable {

    private Activity mContext;
    /**
     * Rows currently shown; each filter result replaces it. It stays null until setArrayItem gets
     * a non-null list, and getCount, getItem and getView read it directly, so a list must be set
     * before the adapter is attached.
     */
    private List<T> mArray = null;
    /**
     * The unfiltered list that every search starts from. It is set together with mArray, so both
     * name the same list object until a filter publishes a new one.
     */
    private List<T> originalList;

    public CityAdapterV2(Context context) {
        mContext = androidLib.scanForActivity(context);
    }

    public List<T> getArray() {
        return mArray;
    }

    public void setArrayItem(List<T> array) {
        // A null list is ignored, leaving the previous rows and filter source in place.
        if (array != null) {
            mArray = array;
            originalList = array;
        }
    }

    @Override
    public int getCount() {
        return mArray.size();
    }

    @Override
    public T getItem(int location) {
        return mArray.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint,
                                          Filter.FilterResults results) {
                // Android's Filter calls this on the UI thread with the list built in
                // performFiltering, and the view then rebinds against the new mArray.
                mArray = (List<T>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected Filter.FilterResults performFiltering(
                    CharSequence constraint) {
                // Matching is a case-insensitive substring search on the name: for Paris, Parma
                // and Rome, the constraint "PAR" becomes "par" and keeps Paris and Parma. A null
                // constraint counts as empty.
                String filterString = constraint == null ? "" : constraint.toString().toLowerCase();

                Filter.FilterResults results = new Filter.FilterResults();
                // Searching the unfiltered list rather than mArray makes each new constraint start
                // afresh instead of narrowing the previous result.
                final List<T> list = originalList;
                if (!filterString.isEmpty()) {

                    int count = list.size();
                    final ArrayList<T> nlist = new ArrayList<T>();

                    String filterableString;

                    for (int i = 0; i < count; i++) {
                        filterableString = list.get(i).getName();
                        if (filterableString.toLowerCase().contains(filterString)) {
                            nlist.add(list.get(i));
                        }
                    }

                    results.values = nlist;
                    results.count = nlist.size();

                } else {
                    // An empty constraint restores the full list.
                    results.values = originalList;
                    results.count = originalList.size();
                }
                return results;
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final T object = mArray.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.item_place, null);

            holder.txt_title = (TextView) convertView
                    .findViewById(R.id.txt_title);
            holder.img_location = (ImageView) convertView.findViewById(R.id.img_location);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs on both paths because a recycled row still shows the previous item's name
        // and click target.
        setupItem(holder, object);

        return convertView;
    }

    class ViewHolder {
        public TextView txt_title;
        public ImageView img_location;
    }

    private void setupItem(ViewHolder holder, final T object) {

        holder.txt_title.setText(object.getName());

        // Each bind attaches a new listener that captures the current item, so a recycled icon
        // opens directions for the row it now shows.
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

        // Directions from the current location to the selected city in Google Maps
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?"
                        + "saddr=" + current.getLatitude() + "," + current.getLongitude() + "&daddr="
                        + object.getLatitude() + "," + object.getLongitude()));
        // setClassName makes the intent explicit, so it targets the Maps app's activity directly
        // instead of letting the system pick a handler for the URL.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        mContext.startActivity(intent);
    }
}
