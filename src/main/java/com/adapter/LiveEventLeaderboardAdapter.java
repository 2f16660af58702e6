/*
 * Feeds a list of live event leaderboards to a list view, with one item_reports row per event and
 * recycled rows reused through a holder kept in the view's tag. getView looks each event up by
 * position, and setupItem fills in the name, start date and course name, while the fourth field is
 * always blanked. getArray and setArrayItem expose and replace the backing list.
 */
package com.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obritor.LiveEventLeaderboard;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class LiveEventLeaderboardAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<LiveEventLeaderboard> arrayEvents;

    public LiveEventLeaderboardAdapter(Activity mContext, ArrayList<LiveEventLeaderboard> array) {
        this.mContext = mContext;
        this.arrayEvents = array;
    }

    public ArrayList<LiveEventLeaderboard> getArray() {
        return arrayEvents;
    }

    /**
     * Null is ignored, so the adapter keeps its current list; no change notification is sent here.
     */
    public void setArrayItem(ArrayList<LiveEventLeaderboard> array) {
        if (array != null) {
            arrayEvents = array;
        }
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
        // Positions serve as ids, so an id is stable only while the list is unchanged.
        return position;
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final LiveEventLeaderboard object = arrayEvents.get(position);
        ViewHolder holder;

        // Only a fresh row is inflated and searched for its four text views; a reused row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_reports, null);

            holder.txt_report_name = (TextView) convertView.findViewById(R.id.txt_report_name);
            holder.txt_report_time = (TextView) convertView.findViewById(R.id.txt_report_time);
            holder.txt_report_place = (TextView) convertView.findViewById(R.id.txt_report_place);
            holder.txt_gross = (TextView) convertView.findViewById(R.id.txt_gross);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setupItem(holder, object);

        return convertView;
    }

    private void setupItem(ViewHolder holder, LiveEventLeaderboard object) {
        holder.txt_report_name.setText(object.getName());
        holder.txt_report_time.setText(object.getDate_start());
        holder.txt_report_place.setText(object.getGolfcourse_name());
        // Setting the gross field to an empty string on every bind keeps a recycled row from
        // showing text left by an earlier row.
        holder.txt_gross.setText("");
    }

    class ViewHolder {
        TextView txt_report_name,
            txt_report_time,
            txt_report_place,
            txt_gross;
    }
}
