/*
 * Fills a grid of tee-time cells, building each cell from a `TeeTime` and converting its prices
 * with the adapter's current `Currency`. `getView` inflates a fresh cell, sets the perk icons, and
 * wires a click that opens `BlockedActivity` with the tee time. `setupItem` then either shows the
 * in-booking animation for held tee times or fills in the background, prices, discount and time.
 * The list and currency can be swapped through setters, but neither asks the view to redraw.
 */
package com.adapter;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.BlockedActivity;
import com.lib.view.GifMovieView;
import com.obritor.TeeTime;
import com.obritor.newmodel.Currency;
import com.view.TeeTimeGridView;

import selretor.com.ludiino.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class BookTeeTimesAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<TeeTime> arrayTeeTimes;
    private NumberFormat format;
    private Currency currency;

    public BookTeeTimesAdapter(Activity context, ArrayList<TeeTime> array, Currency currency) {
        this.mContext = context;
        this.arrayTeeTimes = array;
        // The grouping pattern drops fractional digits, so converted prices are rounded to whole
        // units with thousands separators, e.g. 43.478 shows as "43".
        this.format = new DecimalFormat("###,###");
        this.currency = currency;
    }

    public ArrayList<TeeTime> getArray() {
        return arrayTeeTimes;
    }

    /**
     * A null list is ignored and the old one kept; no redraw is requested here, so the caller must
     * notify the view after swapping.
     */
    public void setArrayItem(ArrayList<TeeTime> array) {
        if (array != null) {
            arrayTeeTimes = array;
        }
    }

    @Override
    public int getCount() {
        return arrayTeeTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayTeeTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new cell and a new holder, whatever `convertView` holds.
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        final TeeTime object = arrayTeeTimes.get(position);
        ViewHolder holder = new ViewHolder();
        View view;
        view = li.inflate(R.layout.item_tee_times, null);
        holder.relativeLayout = (RelativeLayout) view.findViewById(R.id.tee_time_background);
        // Each cell is one third of the grid height, using integer division, e.g. a `GV_HEIGHT` of
        // 301 gives cells 100 high.
        holder.relativeLayout.setLayoutParams(
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TeeTimeGridView.GV_HEIGHT / 3));
        holder.ln1 = (LinearLayout) view.findViewById(R.id.layouttop);
        holder.ln2 = (LinearLayout) view.findViewById(R.id.layout_mid);
        holder.ln3 = (LinearLayout) view.findViewById(R.id.layoutbottom);
        holder.lnitemMain = (LinearLayout) view.findViewById(R.id.item_layout);
        holder.txt_inbooking = (TextView) view.findViewById(R.id.txt_inbooking);
        holder.layoutgift = (LinearLayout) view.findViewById(R.id.layoutgift);

        holder.txt_short_description = (TextView) view.findViewById(R.id.txt_golfcourse_short_name);
        holder.txt_price_orgin = (TextView) view.findViewById(R.id.txt_price_ori);
        // The original price is struck through so it reads as the pre-discount amount beside the
        // sale price.
        holder.txt_price_orgin.setPaintFlags(holder.txt_price_orgin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.txt_sale_off_price = (TextView) view.findViewById(R.id.txt_sale_off_price);
        holder.txt_sale_off_percentage = (TextView) view.findViewById(R.id.txt_sale_off_percent);
        holder.txt_description = (TextView) view.findViewById(R.id.txt_description);
        holder.txt_time = (TextView) view.findViewById(R.id.txt_time);

        holder.gif1 = (GifMovieView) view.findViewById(R.id.gif1);

        holder.img_gift = (ImageButton) view.findViewById(R.id.img_gift);
        holder.img_buggy = (ImageButton) view.findViewById(R.id.img_bugger);
        holder.img_voucher = (ImageButton) view.findViewById(R.id.img_voucher);
        holder.img_caddy = (ImageButton) view.findViewById(R.id.img_caddy);
        holder.img_free = (ImageButton) view.findViewById(R.id.img_free);
        // The "free" badge starts hidden and is shown when at least one perk is present, e.g. a
        // tee time with only a caddy shows both the caddy icon and the badge.
        holder.img_free.setVisibility(View.INVISIBLE);

        if (object.isFood_voucher() || object.getBuggy() || !object.getGifts().equals("") || object.isCaddy()) {
            holder.img_free.setVisibility(View.VISIBLE);
        }
        if (!object.getGifts().isEmpty()) {
            holder.img_gift.setVisibility(View.VISIBLE);
        }
        if (object.isCaddy()) {
            holder.img_caddy.setVisibility(View.VISIBLE);
        }
        if (object.isFood_voucher()) {
            holder.img_voucher.setVisibility(View.VISIBLE);
        }
        if (object.getBuggy()) {
            holder.img_buggy.setVisibility(View.VISIBLE);
        }

        view.setTag(holder);

        if (object.isIs_hold()) {
            holder.lnitemMain.setClickable(false);
        }
        // Clicking passes the whole tee time as a Serializable extra under the key "teetime" to
        // `BlockedActivity`.
        holder.lnitemMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(mContext, BlockedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("teetime", object);
                newIntent.putExtras(bundle);
                mContext.startActivity(newIntent);

            }
        });
        setupItem(holder, object);

        return view;
    }

    /**
     * The currency is read while each cell is bound, so a new value shows only in cells drawn
     * after the change.
     */
    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    /**
     * The branch for held tee times hides all three detail rows and the main layout, so prices and
     * time are never filled for them.
     */
    private void setupItem(ViewHolder holder, TeeTime object) {
        // Tee time on hold: show the in-booking animation instead of the details
        if (object.isIs_hold()) {
            holder.lnitemMain.setVisibility(View.GONE);
            holder.ln1.setVisibility(View.GONE);
            holder.ln2.setVisibility(View.GONE);
            holder.ln3.setVisibility(View.GONE);
            holder.layoutgift.setVisibility(View.VISIBLE);
            holder.gif1.setVisibility(View.VISIBLE);
            holder.txt_inbooking.setVisibility(View.VISIBLE);
            holder.gif1.setMovieResource(R.drawable.golfer2);
            holder.gif1.setClickable(false);
        } else {
            // Background precedence: an unavailable tee time always gets the request style, even
            // if it is a deal; only available tee times are split into deal and normal.
            if (!object.getAvailable()) {
                holder.relativeLayout.setBackgroundResource(R.drawable.tee_time_request);
            } else {
                if (object.getDealStatus()) {
                    holder.relativeLayout.setBackgroundResource(R.drawable.tee_time_deal);
                } else {
                    holder.relativeLayout.setBackgroundResource(R.drawable.tee_time_normal);
                }
            }
            holder.txt_short_description.setText(object.getGolfcourse_short_name());
            // The 18-hole price must be an integer string, or `parseInt` throws. For example,
            // "1000000" with a 15% discount gives a discount price of 85 × 1000000 / 100 = 850000,
            // and a sell rate of 23000 turns these into 43.478 and 36.96.
            double originPrice = Integer.parseInt(object.getPrice_18());
            double discount = object.getTotalDiscount();
            double discountPrice = (100 - discount) * originPrice / 100;
            originPrice = originPrice / currency.getSell();
            discountPrice = discountPrice / currency.getSell();

            // With no discount, the sale price field shows the full converted price and the
            // struck-through field is left unset.
            if (discount != 0) {
                // A whole-number discount drops its ".0", e.g. 15.0 shows "15% OFF", while 12.5
                // keeps its fraction as "12.5% OFF".
                if (discount - (int) discount > 0) {
                    holder.txt_sale_off_percentage.setText(discount + "% OFF");
                } else {
                    holder.txt_sale_off_percentage.setText((int) discount + "% OFF");
                }
                holder.txt_sale_off_price.setText(format.format(discountPrice) + currency.getCurrencyCode());
                holder.txt_price_orgin.setText(format.format(originPrice) + currency.getCurrencyCode());
            } else {
                holder.txt_sale_off_price.setText(format.format(originPrice) + currency.getCurrencyCode());
            }
            // The last three characters of the time string are cut off, e.g. "07:30:00" becomes
            // "07:30". A string shorter than three characters makes `substring` throw.
            holder.txt_time.setText(object.getTime().substring(0, object.getTime().length() - 3));
            holder.txt_description.setText(object.getDescription());
        }
    }

    /**
     * Holds the views looked up in one cell so that `setupItem` can reach them.
     */
    class ViewHolder {
        TextView txt_short_description, txt_price_orgin, txt_sale_off_price, txt_sale_off_percentage, txt_description,
                txt_time;
        LinearLayout ln1, ln2, ln3, lnitemMain, layoutgift;
        TextView txt_inbooking;
        RelativeLayout relativeLayout;
        GifMovieView gif1;
        ImageButton img_gift, img_buggy, img_voucher, img_free;
        ImageView img_caddy;
    }

    /**
     * Flips the paused state of the clicked animation. The view passed in must be a
     * `GifMovieView`, or the cast throws.
     */
    public void onGifClick(View v) {
        GifMovieView gif = (GifMovieView) v;
        gif.setPaused(!gif.isPaused());
    }
}
