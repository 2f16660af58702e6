/*
 * Feeds a ListView with golf course rows, alternating between two row layouts by position and
 * narrowing the rows by a name filter. setArrayItem stores one list as both the shown list
 * (mArray) and the unfiltered source (mOriginalList); the Filter searches the source and swaps
 * mArray for its result, and getCount, getItem and getView all read whichever list was last
 * published. Each getView inflates or reuses a row, caches its child views in a tagged ViewHolder,
 * and hands it to setupItem, which fills name, discount, prices, deals, rating and distance and
 * loads the background image with Picasso.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quarevex.GolfCourseFragment;
import com.lib.androidLib;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obritor.GolfCourseObject;
import com.squareup.picasso.Picasso;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

public class GolfCourseAdapter extends BaseAdapter implements Filterable {

    /**
     * Activity unwrapped from the constructor's Context; it is used to inflate rows and as the
     * Picasso context.
     */
    private Activity mContext;

    /**
     * Caches a row's child views after the first findViewById pass and is stored as the row's tag,
     * so reused rows skip the lookups.
     */
    static class ViewHolder {

        public RoundedImageView img_background;
        public LinearLayout ln_parent;
        public LinearLayout ln_deals;
        public TextView tv_deals_no;
        public TextView tv_deals;
        public TextView tv_discount;
        public TextView tv_gcname;
        public RatingBar ratingBar;
        public TextView tv_distance;
        public TextView tv_price;
        public TextView tv_discount_price;
        public ImageView iv_price;
    }

    public GolfCourseAdapter(Context c) {

        mContext = androidLib.scanForActivity(c);
    }

    /**
     * List currently shown, replaced by filter results; it must be set through setArrayItem before
     * the list asks for a count, because getCount reads it without a null check.
     */
    private List<GolfCourseObject> mArray;
    /**
     * Unfiltered source that every filter pass searches; only setArrayItem changes it, so an empty
     * query brings back all items.
     */
    private List<GolfCourseObject> mOriginalList;

    public List<GolfCourseObject> getArray() {
        return mArray;
    }

    /**
     * Null input is ignored and the current lists stay. A new list becomes both the shown and the
     * source list, which drops any earlier filter result until the filter runs again.
     */
    public void setArrayItem(List<GolfCourseObject> list) {
        if (list != null) {
            mArray = list;
            mOriginalList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Even positions get type 0 and odd positions type 1; e.g. position 3 gives 1, which getView
     * maps to item_golfcourse. Declaring two types in getViewTypeCount makes the ListView hand
     * back only a convertView of the same type, so a reused row has the matching layout.
     */
    public int getItemViewType(int position) {
        return position % 2 == 0 ? 0 : 1;
    }

    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return mArray.size();
    }


    @Override
    public GolfCourseObject getItem(int position) {
        return mArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; both callbacks work on the adapter's list fields.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter delivers results here on the UI thread after performFiltering, so the
                // shown list is swapped only here and never from the worker thread.
                mArray = (List<GolfCourseObject>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on the course name; e.g. the query
                // "Pine" becomes "pine" and keeps a course named "Old Pine Hill".
                final String filterString = charSequence.toString().toLowerCase();;
                final FilterResults filterResults = new FilterResults();

                // Runs on a worker thread and only reads the source list; matches go into a new
                // ArrayList, so the source itself is never changed.
                final List<GolfCourseObject> list = mOriginalList;

                if (!filterString.isEmpty()) {
                    int count = list.size();
                    final ArrayList<GolfCourseObject> nlist = new ArrayList<>();

                    for (int i = 0; i < count; i++) {
                        String filterableString = list.get(i).getName();
                        if (filterableString.toLowerCase().contains(filterString)) {
                            nlist.add(list.get(i));
                        }
                    }
                    filterResults.values = nlist;
                    filterResults.count = nlist.size();
                } else {
                    // An empty query returns the source list itself, restoring every item.
                    filterResults.values = mOriginalList;
                    filterResults.count = mOriginalList.size();
                }
                return filterResults;
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowView = convertView;
        // The type is read before inflating so that a new row gets the layout for its parity.
        int type = getItemViewType(position);
        if (rowView == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (type == 0) {
                // Inflated with a null parent, so the root's XML layout params are not applied;
                // setupItem sets explicit AbsListView params on ln_parent instead.
                rowView = li.inflate(R.layout.item_golfcourse_2, null);
            } else if (type == 1) {
                rowView = li.inflate(R.layout.item_golfcourse, null);
            }

            holder = new ViewHolder();

            holder.ln_parent = (LinearLayout) rowView.findViewById(R.id.ln_parent);
            holder.img_background = (RoundedImageView) rowView.findViewById(R.id.golfcourse_background);
            holder.ln_deals = (LinearLayout) rowView.findViewById(R.id.ln_deals);
            holder.tv_deals_no = (TextView) rowView.findViewById(R.id.tv_deals_no);
            holder.tv_deals = (TextView) rowView.findViewById(R.id.tv_deals);
            holder.tv_discount = (TextView) rowView.findViewById(R.id.tv_discount);
            holder.tv_gcname = (TextView) rowView.findViewById(R.id.tv_gcname);
            holder.ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
            // The progress drawable is cast to a LayerDrawable whose layers are background (0),
            // secondary progress (1) and progress (2); the filled stars and the background are
            // tinted yellow and the secondary layer blue. This runs once per inflated row and
            // stays with the view when it is reused.
            LayerDrawable stars = (LayerDrawable) holder.ratingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
            holder.tv_distance = (TextView) rowView.findViewById(R.id.tv_distance);

            holder.tv_price = (TextView) rowView.findViewById(R.id.tv_price);
            holder.tv_discount_price = (TextView) rowView.findViewById(R.id.tv_discount_price);
            holder.iv_price = (ImageView) rowView.findViewById(R.id.imageView);

            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Binding runs on every call, for new and reused rows alike, so each field a row shows has
        // to be reset in setupItem.
        final GolfCourseObject object = mArray.get(position);
        setupItem(holder, object);
        return rowView;
    }

    private void setupItem(ViewHolder holder, final GolfCourseObject object) {

        holder.ln_parent.setMinimumHeight(100);
        /*
         * Set height of item layout
         */
        int height = GolfCourseFragment.lvGolfCourseHeight / 4;
        // Row height is a quarter of the list height stored in GolfCourseFragment, e.g. 800 px
        // gives 200 px rows; the params are replaced on every bind.
        holder.ln_parent.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height));

        holder.tv_gcname.setText(object.getName());

        // A badge such as "-20%" appears only for a positive discount; the price block below may
        // hide it again.
        if (object.getDiscount() > 0) {

            holder.tv_discount.setVisibility(View.VISIBLE);
            holder.tv_discount.setText("-" + object.getDiscount() + "%");

        } else {
            holder.tv_discount.setVisibility(View.GONE);
        }

        // The original price shows, struck through, only when it is positive and above the
        // discounted price; otherwise the whole price area is hidden, and the next block may show
        // the discounted price again. E.g. price 500000 with discounted price 500000 lands in the
        // else branch, then the next block shows "500,000 VND" without a strike; with price 0
        // nothing price-related shows.
        if (object.getPrice() > 0 && object.getPrice() > object.getPriceDiscount()) {
            holder.tv_price.setVisibility(View.VISIBLE);
            // %,d groups digits with the default locale's separator, e.g. 1500000 becomes
            // "1,500,000" in an English locale.
            holder.tv_price.setText(String.format("%,d", object.getPrice()) + " VND");
            // The strike flag is only ever added and never cleared, so a reused row keeps it;
            // tv_price is visible only in this branch, where the flag applies.
            holder.tv_price.setPaintFlags(holder.tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.iv_price.setVisibility(View.VISIBLE);
        } else {
            holder.tv_price.setVisibility(View.GONE);
            holder.iv_price.setVisibility(View.GONE);
            holder.tv_discount_price.setVisibility(View.GONE);
            holder.tv_discount.setVisibility(View.GONE);
        }

        // The discounted price needs to be positive and no more than the original price; failing
        // either hides it along with the price icon, even if the block above showed that icon.
        if (object.getPriceDiscount() > 0 && object.getPriceDiscount() <= object.getPrice()) {
            holder.tv_discount_price.setVisibility(View.VISIBLE);
            holder.tv_discount_price.setText(String.format("%,d", object.getPriceDiscount()) + " VND");
            holder.iv_price.setVisibility(View.VISIBLE);
        } else {
            holder.tv_discount_price.setVisibility(View.GONE);
            holder.iv_price.setVisibility(View.GONE);
        }

        if (object.getDealNo() > 0) {
            holder.ln_deals.setVisibility(View.VISIBLE);
            holder.tv_deals_no.setText(object.getDealNo() + "");
            // The label follows the count: 1 gives "DEAL", 3 gives "DEALS".
            holder.tv_deals.setText(object.getDealNo() > 1 ? "DEALS" : "DEAL");
        } else {
            holder.ln_deals.setVisibility(View.GONE);
        }

        holder.ratingBar.setRating((float) object.getRating());

        if (object.getDistance() > 0) {
            holder.tv_distance.setVisibility(View.VISIBLE);
            holder.tv_distance.setText(object.getDistance() + "");
        } else {
            // INVISIBLE rather than GONE keeps the distance's space, so the row's layout does not
            // shift.
            holder.tv_distance.setVisibility(View.INVISIBLE);
        }

        /*
         * Set image background
         */

        if (object.getAvatarPicture() != null && !object.getAvatarPicture().isEmpty()) {
            // fit() resizes the image to the view's measured bounds and delays the request until
            // the view is laid out; the placeholder shows meanwhile.
            Picasso.with(mContext)
                    .load(object.getAvatarPicture())
                    .placeholder(R.drawable.icon_golfcourse_default)
                    .fit()
                    .into(holder.img_background);
        } else {
            // Without a URL, the default drawable is set directly and Picasso is not used.
            holder.img_background.setImageResource(R.drawable.icon_golfcourse_default);
        }
    }
}
