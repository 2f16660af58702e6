/*
 * Binds users to golfer rows in one of two display modes fixed at construction, and reports taps
 * to a listener by row position. getView reuses rows through a tagged GolferViewHolder, fills them
 * in setupItem and attaches fresh click listeners: a tap on the whole row or on the avatar reports
 * onClickAvatar, and a tap on the right-hand control reports onClickCell. NORMAL mode hides the
 * distance and shows the right control; NEARBY mode shows a formatted distance.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obritor.newmodel.User;
import com.utils.UIUtils;

import selretor.com.ludiino.R;

import java.util.List;

public class GolfersAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * May be null; each click handler checks it and does nothing when it is absent.
     */
    private GolfersAdapterListener golfersAdapterListener;
    /**
     * Chosen once in the constructor, so every row uses one mode and a reused row never carries
     * settings from the other mode.
     */
    private GolferViewMode mode;

    /**
     * Takes an Activity directly, so unlike the other adapters no Context unwrapping is done.
     */
    public GolfersAdapter(Activity c, GolferViewMode mode, GolfersAdapterListener golfersAdapterListener) {
        mContext = c;
        this.golfersAdapterListener = golfersAdapterListener;
        this.mode = mode;
    }

    public enum GolferViewMode {
        NORMAL,
        NEARBY
    }

    private List<User> mArray;

    public List<User> getArray() {
        return mArray;
    }

    public void setArrayItem(List<User> array) {
        if (array != null) {
            mArray = array;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Returns 0 until setArrayItem supplies a list, so the adapter can be attached before any
        // data arrives.
        return mArray == null ? 0 : mArray.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final User object = mArray.get(position);
        GolferViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {

            holder = new GolferViewHolder();

            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = li.inflate(R.layout.item_golfer_v2, null);

            holder.ivAvatar = (ImageView) rowView.findViewById(R.id.ivAvatarGolfer);
            holder.ivActivity = (ImageView) rowView.findViewById(R.id.ivActivity);
            holder.llRightControl = (LinearLayout) rowView.findViewById(R.id.llRightControl);
            holder.tvDescription = (TextView) rowView.findViewById(R.id.tv_description);
            holder.tvName = (TextView) rowView.findViewById(R.id.tv_name);
            holder.tvHDCP = (TextView) rowView.findViewById(R.id.tv_handicap);
            holder.tvDistance = (TextView) rowView.findViewById(R.id.tv_distance);
            rowView.setTag(holder);

        } else {
            holder = (GolferViewHolder) rowView.getTag();
        }

        setupItem(holder, object, position);

        // Listeners are created on every bind and capture the final position, so a reused row
        // reports its current position, not the one it had when it was inflated.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (golfersAdapterListener != null) {
                    golfersAdapterListener.onClickAvatar(position);
                }
            }
        });

        // Avatar taps fire the same onClickAvatar callback as the row itself.
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (golfersAdapterListener != null) {
                    golfersAdapterListener.onClickAvatar(position);
                }
            }
        });

        // Only this control fires onClickCell.
        holder.llRightControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (golfersAdapterListener != null) {
                    golfersAdapterListener.onClickCell(position);
                }
            }
        });

        return rowView;
    }

    private void setupItem(GolferViewHolder holder, final User object, final int position) {
        switch (mode) {
            case NORMAL:
                holder.tvDistance.setVisibility(View.GONE);
                holder.ivActivity.setVisibility(View.GONE);
                // Both modes use the same icon_start background behind the stroke figure.
                holder.tvHDCP.setBackgroundResource(R.drawable.icon_start);
                holder.llRightControl.setVisibility(View.VISIBLE);
                break;
            case NEARBY:
                holder.ivActivity.setVisibility(View.GONE);
                holder.tvDistance.setVisibility(View.VISIBLE);
                holder.tvHDCP.setBackgroundResource(R.drawable.icon_start);
                // The distance text is "| " followed by the km_dot string resource, formatted with
                // the user's distance.
                holder.tvDistance.setText("| " + String.format(mContext.getString(R.string.km_dot), object.getDistance()));
                break;
        }

        UIUtils.loadAvatar(mContext, holder.ivAvatar, object.getAvatar());
        holder.tvName.setText(object.getDisplayName());
        // The description is hidden when it is null, empty or only whitespace; e.g. "  " counts as
        // empty.
        if (TextUtils.isEmpty(object.getDescription()) || object.getDescription().trim().isEmpty()) {
            holder.tvDescription.setVisibility(View.GONE);
        } else {
            holder.tvDescription.setVisibility(View.VISIBLE);
            holder.tvDescription.setText(object.getDescription());
        }
        // Average strokes are truncated to an int, e.g. 12.7 shows "12"; any value that truncates
        // to 0, such as 0.4, shows "N/A".
        int stroker = (int) object.getAverageStrokers();
        if (stroker == 0) {
            holder.tvHDCP.setText("N/A");
        } else {
            holder.tvHDCP.setText(stroker + "");
        }
    }

    /**
     * Both callbacks receive the adapter position of the tapped row, which indexes the list from
     * getArray().
     */
    public interface GolfersAdapterListener {
        void onClickAvatar(int position);

        void onClickCell(int position);
    }

    /**
     * Holds a row's child views; it is kept as the row's tag after the first lookup.
     */
    class GolferViewHolder {
        ImageView ivAvatar;
        ImageView ivActivity;
        TextView tvName;
        TextView tvDescription;
        TextView tvHDCP;
        TextView tvDistance;
        LinearLayout llRightControl;
    }
}
