/*
 * Shows the picture of the current hole of a GameTotal, or a placeholder when there is none. The
 * constructors inflate the layout and find the loading view, so load must only be called after
 * construction. load looks the picture up through the current subcourse's hole list, indexed by
 * the current hole number.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lib.imageLoader.ImageLoader;
import com.lib.view.GiftImageView;
import com.obritor.GameTotal;

import selretor.com.ludiino.R;

public class InfoView extends LinearLayout implements View.OnClickListener {

    private Activity mContext;

    GiftImageView mGiftImageView;

    public InfoView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        // The cast means this view can only be created with an Activity context; any other Context
        // throws ClassCastException.
        mContext = (Activity) ctxt;
        setupViews();

    }

    public InfoView(Context context) {
        super(context);
        mContext = (Activity) context;
        setupViews();
    }

    private void setupViews() {
        //inflate
        LayoutInflater.from(mContext).inflate(R.layout.view_hole_info, this, true);

        mGiftImageView = (GiftImageView) findViewById(R.id.img_hole_info_loading);

    }


    public void load(GameTotal game) {
        String url = game.getCurrentSubgolfcourse().getArrayHole().get(game.getCurrentHole()).getPicture();
        ImageView img_info = (ImageView) findViewById(R.id.img_hole_info);
        // The literal text "null" is treated the same as an empty url, so a missing picture stored
        // as that string still shows the placeholder.
        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
            img_info.setVisibility(GONE);
            mGiftImageView.setVisibility(VISIBLE);
            mGiftImageView.setImageResource(R.drawable.loadinganim);
            // Both the target image and the loading view are handed to the loader, which only runs
            // after the loading view has been made visible with its animation.
            ImageLoader.DisplayImage(url, img_info, mGiftImageView);
        } else {
            img_info.setVisibility(VISIBLE);
            mGiftImageView.setVisibility(GONE);
            img_info.setBackgroundResource(R.drawable.image_is_not_avaliable);
        }
    }



    @Override
    public void onClick(View v) {
        v.getId();
    }

}
