/*
 * Binds golf course reviews to rows that show the reviewer's avatar and name, a star rating, the
 * title, the comment and a reformatted date. setArrayItem replaces the list and refreshes the
 * view. getView reuses rows through a tagged ViewHolder and calls setupItem, which tints the
 * rating stars through setRatingStarColor and wires the avatar to open the reviewer's profile.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.activity.ProfilePlayerActivity;
import com.lib.androidLib;
import com.obritor.GolfCourseReview;
import com.utils.DateUtils;
import com.utils.UIUtils;
import com.view.CircleImageView;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

import java.util.ArrayList;

public class GolfCourseReviewAdapter extends BaseAdapter {

    /**
     * Activity unwrapped from the constructor's Context; it inflates rows and starts the profile
     * screen.
     */
    private Activity mContext;

    static class ViewHolder {
        CircleImageView avartarView;
        TextView tvName;
        TextView tvDate;
        TextView tvTitle;
        TextView tvComment;
        RatingBar ratingBar;
    }

    public GolfCourseReviewAdapter(Context c) {
        mContext = androidLib.scanForActivity(c);
    }

    /**
     * Set only through setArrayItem, which ignores null; getCount reads it without a null check,
     * so it must be set before the list is shown.
     */
    private ArrayList<GolfCourseReview> mArray;

    public ArrayList<GolfCourseReview> getArray() {
        return mArray;
    }

    public void setArrayItem(ArrayList<GolfCourseReview> array) {
        if (array != null) {
            mArray = array;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mArray.size();
    }

    @Override
    public GolfCourseReview getItem(int position) {
        return mArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The review for this position is fetched first, and binding runs on every call, so a
        // reused row always shows this position's data.
        final GolfCourseReview object = mArray.get(position);

        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            holder = new ViewHolder();
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = li.inflate(R.layout.item_golfcourse_review, null);

            holder.avartarView = (CircleImageView) rowView.findViewById(R.id.avatarView);
            holder.tvName = (TextView) rowView.findViewById(R.id.tv_name);
            holder.tvDate = (TextView) rowView.findViewById(R.id.tv_date);
            holder.tvTitle = (TextView) rowView.findViewById(R.id.tv_title);
            holder.tvComment = (TextView) rowView.findViewById(R.id.tv_comment);
            holder.ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        setupItem(holder, object);

        return rowView;
    }

    private void setupItem(ViewHolder holder, final GolfCourseReview object) {

        UIUtils.loadAvatar(mContext, holder.avartarView, object.user.getAvatar());
        holder.tvName.setText(object.user.getDisplayName());
        // Star layers are progress (2), secondary progress (1) and background (0); both progress
        // layers get rating_color and the background white. Unlike GolfCourseAdapter, this tint is
        // applied again on every bind.
        LayerDrawable stars = (LayerDrawable) holder.ratingBar.getProgressDrawable();
        setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(Golfconnect24Application.getContext(), R.color.rating_color));
        setRatingStarColor(stars.getDrawable(1), ContextCompat.getColor(Golfconnect24Application.getContext(), R.color.rating_color));
        setRatingStarColor(stars.getDrawable(0), ContextCompat.getColor(Golfconnect24Application.getContext(), R.color.white));

        holder.ratingBar.setRating(object.rating);
        holder.tvTitle.setText(object.title);
        holder.tvComment.setText(object.content);
        // Dates stored as yyyy-MM-dd are shown day first, as dd-MM-yyyy.
        holder.tvDate.setText(DateUtils.convertDateFormat(object.dateCreated, "yyyy-MM-dd", "dd-MM-yyyy"));


        // A new listener replaces the old one on each bind, so a reused row opens the profile of
        // the review it currently shows, passed as the "user" extra.
        holder.avartarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GolfCourseReviewAdapter.this.mContext, ProfilePlayerActivity.class);
                intent.putExtra("user", object.user);
                GolfCourseReviewAdapter.this.mContext.startActivity(intent);
            }
        });
    }

    /**
     * From Lollipop on, DrawableCompat.setTint tints the drawable; older versions use an SRC_IN
     * color filter, which paints the color wherever the star is opaque and keeps its alpha.
     */
    private void setRatingStarColor(Drawable drawable, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
