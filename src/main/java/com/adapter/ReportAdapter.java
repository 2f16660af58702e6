/*
 * Shows GolfLeaderboard entries as report rows, each with an event name, play date, golf course
 * and gross value. getView inflates item_reports once per recycled row and caches its four text
 * views in a ViewHolder tag; setupItem then rebinds them from the entry at that position.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obritor.GolfLeaderboard;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * The list is held by reference and returned as-is by getArray.
     */
    private ArrayList<GolfLeaderboard> arrayEvents;

    public ReportAdapter(Activity context,
                         ArrayList<GolfLeaderboard> array) {
        mContext = context;
        this.arrayEvents = array;
    }

    public ArrayList<GolfLeaderboard> getArray () {
        return arrayEvents;
    }

    public void setArrayItem(ArrayList<GolfLeaderboard> array) {
        // A null argument keeps the current list. The caller must call notifyDataSetChanged
        // afterwards for the rows to update.
        if (array != null)
            this.arrayEvents = array;
    }

    @Override
    public int getCount() {
        return arrayEvents.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        GolfLeaderboard object = arrayEvents.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates with a null parent, so the layout parameters on the root of item_reports
            // are not resolved against the list.
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_reports, null);

            holder.txt_report_name = (TextView) convertView.findViewById(R.id.txt_report_name);
            holder.txt_report_time =  (TextView) convertView.findViewById(R.id.txt_report_time);
            holder.txt_report_place = (TextView) convertView.findViewById(R.id.txt_report_place);

            holder.txt_gross = (TextView) convertView.findViewById(R.id.txt_gross);

            // Storing the holder in the tag means the findViewById lookups run only once per
            // inflated row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Sets every text view on each call, so a recycled row never keeps the previous entry's
        // values.
        setupItem(holder, object);

        return convertView;
    }

    class ViewHolder {

        TextView txt_report_name;
        TextView txt_report_time;
        TextView txt_report_place;

        TextView txt_gross;

    }

    private void setupItem(ViewHolder holder, GolfLeaderboard object) {

        holder.txt_report_name.setText(object.getEvent_name());
        holder.txt_report_time.setText(object.getDate_play());
        holder.txt_report_place.setText(object.getGolfcourseName());

        holder.txt_gross.setText(object.getGross());

    }

}
