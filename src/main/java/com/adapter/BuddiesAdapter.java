/*
 * Lists a user's buddies, recycling row views through a holder stored in each row's tag. Each row
 * shows the nested user's avatar, name, optional description and average strokes, plus a star
 * whose icon marks new posts. Taps go to a listener: the row and the avatar report
 * `onClickAvatar`, and the right-hand control reports `onClickCell`, each with the row position.
 */
package com.adapter;

import android.app.Activity;
import android.app.Service;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obritor.newmodel.Buddie;
import com.obritor.newmodel.User;
import com.utils.UIUtils;

import selretor.com.ludiino.R;

import java.util.List;

public class BuddiesAdapter extends BaseAdapter {

    private Activity mContext;
    private List<Buddie> mArray;
    private BuddiesAdapterListener buddiesAdapterListener;

    public BuddiesAdapter(Activity context, BuddiesAdapterListener buddiesAdapterListener) {
        this.mContext = context;
        this.buddiesAdapterListener = buddiesAdapterListener;
    }

    public List<Buddie> getArray() {
        return mArray;
    }

    /**
     * A null list is ignored. A non-null list replaces the old one and triggers a redraw right
     * away.
     */
    public void setArrayItem(List<Buddie> array) {
        if (array != null) {
            mArray = array;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The list is null until `setArrayItem` is first called, and the count reports 0
        // meanwhile, so `getItem` and `getView` are never reached on a null list.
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
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final Buddie object = mArray.get(position);

        GolferViewHolder holder;

        // A view is inflated and its subviews looked up only when there is nothing to recycle; a
        // recycled view already carries its holder in the tag.
        if (convertView == null) {
            holder = new GolferViewHolder();
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.item_golfer_v2, null);
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatarGolfer);
            holder.ivActivity = (ImageView) convertView.findViewById(R.id.ivActivity);
            holder.llRightControl = (LinearLayout) convertView.findViewById(R.id.llRightControl);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvHDCP = (TextView) convertView.findViewById(R.id.tv_handicap);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(holder);
        } else {
            holder = (GolferViewHolder) convertView.getTag();
        }

        // Display fields come from the nested user returned by `getBuddie`, while the new-post
        // count is read from the `Buddie` itself.
        setupItem(holder, object.getBuddie(), position);
        // Both branches set the star background, so a recycled row never keeps the icon of the
        // buddy it showed before.
        if (object.getNewPostCount() > 0) {
            holder.tvHDCP.setBackgroundResource(R.drawable.icon_start_org);
        } else {
            holder.tvHDCP.setBackgroundResource(R.drawable.icon_start);
        }
        // Listeners are attached again on every bind, so a recycled row reports its current
        // position rather than the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buddiesAdapterListener != null) {
                    buddiesAdapterListener.onClickAvatar(position);
                }
            }
        });
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buddiesAdapterListener != null) {
                    buddiesAdapterListener.onClickAvatar(position);
                }
            }
        });

        holder.llRightControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buddiesAdapterListener != null) {
                    buddiesAdapterListener.onClickCell(position);
                }
            }
        });

        return convertView;
    }

    /**
     * The distance field is always hidden and the right-hand control always shown.
     */
    private void setupItem(GolferViewHolder holder, User object, int position) {
        holder.tvDistance.setVisibility(View.GONE);
        holder.llRightControl.setVisibility(View.VISIBLE);
        UIUtils.loadAvatar(mContext, holder.ivAvatar, object.getAvatar());
        holder.tvName.setText(object.getDisplayName());
        // The description is hidden when it is null, empty or only whitespace, and shown
        // otherwise.
        if (!TextUtils.isEmpty(object.getDescription()) && !object.getDescription().trim().isEmpty()) {
            holder.tvDescription.setVisibility(View.VISIBLE);
            holder.tvDescription.setText(object.getDescription());
        } else {
            holder.tvDescription.setVisibility(View.GONE);
        }
        // Average strokes are truncated toward zero, so anything below 1, such as 0.7, becomes 0
        // and shows "N/A", while 72.9 shows "72".
        int stroker = (int) object.getAverageStrokers();
        if (stroker == 0) {
            holder.tvHDCP.setText("N/A");
        } else {
            holder.tvHDCP.setText(stroker + "");
        }
    }

    class GolferViewHolder {
        TextView tvName, tvDescription, tvHDCP, tvDistance;
        ImageView ivAvatar;
        LinearLayout llRightControl;
        ImageView ivActivity;
    }

    /**
     * Implemented by the screen hosting the list. It may be null, in which case taps do nothing.
     */
    public interface BuddiesAdapterListener {
        void onClickAvatar(int position);
        void onClickCell(int position);
    }
}
