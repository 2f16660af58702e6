/*
 * Shows information for the current hole: its picture or a not-available placeholder, a par and
 * handicap-index title, and a list of tee yardages fed to a YardAdapter. load is the single entry
 * point. It settles the picture state first and then always fills the title and list, even when
 * the picture lookup failed. The widgets are found once during construction and reused on each
 * load.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.YardAdapter;
import com.lib.imageLoader.ImageLoader;
import com.lib.view.GiftImageView;
import com.obritor.GameTotal;
import com.obritor.Hole;
import com.obritor.HoleTee;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class InfoView1 extends LinearLayout implements View.OnClickListener {

    private Activity mContext;

    GiftImageView mGiftImageView;
    YardAdapter mYardAdapter;
    ListView listview_yard;
    TextView txt_not_available;

    public InfoView1(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        mContext = (Activity) ctxt;
        setupViews();

    }

    public InfoView1(Context context) {
        super(context);
        mContext = (Activity) context;
        setupViews();
    }

    /**
     * Runs from both constructors, so the par, index and not-available views exist before load
     * touches them.
     */
    private void setupViews() {
        //inflate
        LayoutInflater.from(mContext).inflate(R.layout.view_hole_info1, this, true);
        listview_yard = (ListView) findViewById(R.id.listview_yard);
        mGiftImageView = (GiftImageView) findViewById(R.id.img_hole_info_loading);
        txt_par_number = (TextView) findViewById(R.id.txt_par_number);
        txt_hdcp_index = (TextView) findViewById(R.id.txt_hdcp_index);
        txt_not_available = (TextView) findViewById(R.id.txt_not_available);

    }

    ArrayList<HoleTee> array;
    ImageView img_info;

    public void load(GameTotal game) {
        img_info = (ImageView) findViewById(R.id.img_hole_info);

        // Any exception here, such as an out-of-range hole index or a null url making
        // url.isEmpty() throw, falls to the catch, which shows the same placeholder as the empty
        // and "null" cases.
        try {
            String url = game.getCurrentSubgolfcourse().getArrayHole().get(game.getCurrentHole()).getPicture();
            if (!url.isEmpty()) {
                img_info.setVisibility(GONE);
                txt_not_available.setVisibility(GONE);
                ImageLoader.DisplayImage(url, img_info, mGiftImageView);
            }

            // A url of "null" is not empty, so the first block hides the image and text and this
            // block shows them again with the placeholder; the comparison ignores case.
            if (url.equalsIgnoreCase("null") ) {
                img_info.setVisibility(VISIBLE);
                mGiftImageView.setVisibility(GONE);
                img_info.setBackgroundResource(R.drawable.no_availablemap1);
                txt_not_available.setVisibility(VISIBLE);
            }
            if (url.equalsIgnoreCase("") ) {
                img_info.setVisibility(VISIBLE);
                mGiftImageView.setVisibility(GONE);
                img_info.setBackgroundResource(R.drawable.no_availablemap1);
                    txt_not_available.setVisibility(VISIBLE);
            }
        } catch (Exception e){
            e.printStackTrace();
            img_info.setVisibility(VISIBLE);
            mGiftImageView.setVisibility(GONE);
            img_info.setBackgroundResource(R.drawable.no_availablemap1);
            txt_not_available.setVisibility(VISIBLE);
            }

        setupTitle(game);
        setupList(game);
    }

    /**
     * Builds a new adapter over the hole's tee list on every call, replacing the previous one.
     */
    public void setupList(GameTotal game){
        Hole hole =game.getcurrentHOLE();
        array = hole.getArrayHoleTee();
        mYardAdapter = new YardAdapter(mContext, array);
        listview_yard.setAdapter(mYardAdapter);

    }

    TextView txt_par_number;
    TextView txt_hdcp_index;
    void setupTitle(GameTotal game){
        Hole hole =game.getcurrentHOLE();
        // The label comes from a string resource and is joined with a single space, so a par of 4
        // shows the par label followed by " 4".
        txt_par_number.setText(getString(R.string.par)+" "+hole.getPar());
        txt_hdcp_index.setText(getString(R.string.hdcp_index)+" "+hole.getHdcp_index());
    }

    String getString(int id){
        return mContext.getString(id);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

}
