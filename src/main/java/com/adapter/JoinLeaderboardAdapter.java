/*
 * Feeds a list of leaderboard entries to a list view, with one item_leaderboard row per entry and
 * recycled rows reused through a holder kept in the view's tag. Callers read or replace the
 * backing list with getArray and setArrayItem. getView looks each entry up by position, and
 * setupItem writes the name, a start date and display name pair, and the course name into the
 * row's three text views.
 */
package com.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obritor.JoinLeaderboardObject;
import com.view.PopupJoinLeaderboard;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class JoinLeaderboardAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<JoinLeaderboardObject> arrayObject;


    PopupJoinLeaderboard mPopupJoinLeaderboard;

    public JoinLeaderboardAdapter(Activity mContext,ArrayList<JoinLeaderboardObject> arrayObject,PopupJoinLeaderboard mPopupJoinLeaderboard) {
        this.mContext = mContext;
        this.arrayObject = arrayObject;
        this.mPopupJoinLeaderboard = mPopupJoinLeaderboard;
    }

    public ArrayList<JoinLeaderboardObject> getArray() {
        return arrayObject;
    }

    /**
     * A null list is ignored and the current list kept. No change notification is sent here, so
     * the list view refreshes only when the caller triggers it.
     */
    public void setArrayItem(ArrayList<JoinLeaderboardObject> array) {
        if (array != null) {
            arrayObject = array;
        }
    }

    @Override
    public int getCount() {
        return arrayObject.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayObject.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final JoinLeaderboardObject object = arrayObject.get(position);
        ViewHolder holder;

        // Inflating and the three findViewById lookups happen only for a fresh row; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_leaderboard, null);

            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            holder.txt_location = (TextView) convertView.findViewById(R.id.txt_location);
            holder.txt_name_leaderboard = (TextView) convertView.findViewById(R.id.txt_name_leaderboard);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setupItem(holder, object);

        return convertView;
    }

    private void setupItem(ViewHolder holder, JoinLeaderboardObject object) {
        holder.txt_name_leaderboard.setText(object.getLeaderboardName());
        // Joins the two values with a spaced bar, so a start value S and a name N show as "S | N".
        String time_date = object.getDate_start()+" | "+object.getDisplay_name();
        holder.txt_date.setText(time_date);
        holder.txt_location.setText(object.getGolfcourse_name());

    }

    class ViewHolder {
        TextView txt_name_leaderboard,
            txt_date,
            txt_location;
    }
}
