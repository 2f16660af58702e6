/*
 * Shows statistics rows as worked formulas. Every row except the last shows one round's
 * differential calculation, and the last row lists the earlier differentials next to a value
 * derived from the current user's getHandicapUS. The user is read once in the constructor, and the
 * summary text is rebuilt in the calculate field each time the last row is bound.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.androidLib;
import com.obritor.StatisticsObject;
import com.obritor.newmodel.User;

import selretor.com.ludiino.R;

import java.util.List;

public class HDCPAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * Captured at construction, so later changes to the current user are not picked up.
     */
    private User mUser;
    /**
     * Scratch buffer for the summary text; it is reset at the start of each summary bind, so
     * repeated binds do not append to old text.
     */
    private String calculate = "(";

    public HDCPAdapter(Context c) {
        mContext = androidLib.scanForActivity(c);
        mUser = User.getCurrentUser();
    }

    private List<StatisticsObject> mArray;

    public List<StatisticsObject> getArray() {
        return mArray;
    }

    /**
     * Null is ignored and no refresh is triggered; getCount reads mArray without a check, so this
     * must run before the list is shown.
     */
    public void setArrayItem(List<StatisticsObject> list) {
        if (list != null) {
            mArray = list;
        }
    }

    @Override
    public int getCount() {
        return mArray.size();
    }

    @Override
    public StatisticsObject getItem(int position) {
        return mArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final StatisticsObject object = mArray.get(position);
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {

            holder = new ViewHolder();

            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = li.inflate(R.layout.item_hdcp, null);
            holder.txt_round = (TextView) rowView.findViewById(R.id.txt_round);
            holder.txt_description = (TextView) rowView.findViewById(R.id.txt_description);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        setupItem(holder, object, position);

        return rowView;
    }

    private void setupItem(ViewHolder holder, final StatisticsObject object, final int position) {

        // The last position is always treated as the summary row, whatever its own fields hold.
        if (position + 1 == mArray.size()) {
            holder.txt_round.setText("Average of the differentials");
            // The result comes from the user's stored getHandicapUS divided by 0.96, not from the
            // listed differentials; e.g. "9.6" gives 10.0. A null or non-numeric value makes
            // parseFloat throw.
            float result = (float) (Float.parseFloat(mUser.getHandicapUS()) / 0.96);
            calculate = "(";
            for (int i = 0; i < mArray.size() - 1; i++) {
                StatisticsObject objectHDCP = mArray.get(i);
                // The last differential before the summary gets no trailing plus; e.g. three
                // rounds build "(12.1 + 14.0 + 13.5".
                if (i == mArray.size() - 2) {
                    calculate += objectHDCP.getHandicap_diff();
                } else {
                    calculate += objectHDCP.getHandicap_diff() + " + ";
                }
            }
            // Here position equals the number of rounds, so three rounds give "(12.1 + 14.0 +
            // 13.5)/3 = 10.0"; %.1f uses the default locale's decimal mark.
            calculate += ")/" + position + " = " + String.format("%.1f", result);
            holder.txt_description.setText(calculate);
        } else {

            // Rounds are numbered from 1, so position 0 shows "Round 1". The right side is the
            // stored getHandicap_diff() and is not computed from the formula; e.g. gross 90,
            // rating 72.0 and slope 130 show "(90 - 72.0)x(113/130) = " followed by that stored
            // value.
            holder.txt_round.setText("Round " + (position + 1));
            holder.txt_description.setText("(" + object.getGross_score() + " - "
                    + object.getRating() + ")" + "x(113/" + object.getSlope() + ")"
                    + " = " + object.getHandicap_diff());
        }
    }

    static class ViewHolder {
        public TextView txt_round;
        public TextView txt_description;
    }
}
