/*
 * Shows the picture of a game's current hole. load finds that hole in the game's current
 * sub-course by the current hole index. With no picture it shows a placeholder image; otherwise it
 * shows an animated loading image while ImageLoader fetches the picture into img_info. load relies
 * on the view built in onCreateView, so it may only be called after that.
 */
package com.quarevex;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lib.imageLoader.ImageLoader;
import com.lib.view.GiftImageView;
import com.obritor.GameTotal;
import com.obritor.Hole;

import selretor.com.ludiino.R;

/**
 * Load information on each hole
 * @see InformationInfoFragment#load(GameTotal) must be called to actually load in data
 */

public class InformationInfoFragment extends Fragment {
    View view;
    GiftImageView mGiftImageView;

    // Don't do stuff here, just assign views to their variables
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_hole_info, container, false);

        setupViews();
        return view;
    }

    // define variables here, later variables will be filed with data
    private void setupViews(){
        mGiftImageView = (GiftImageView) view.findViewById(R.id.img_hole_info_loading);
    }

    public void load(GameTotal game){
        // The current hole number is used directly as an index into the sub-course's hole list.
        Hole hole = (Hole) game.getCurrentSubgolfcourse().getArrayHole().get(game.getCurrentHole());
        String url = hole.getPicture();
        ImageView img_info = (ImageView) view.findViewById(R.id.img_hole_info);

        // An empty URL and the literal text "null" both count as no picture.
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            img_info.setVisibility(View.VISIBLE);
            mGiftImageView.setVisibility(View.GONE);
            img_info.setBackgroundResource(R.drawable.image_is_not_avaliable);
        } else {
            img_info.setVisibility(View.GONE);
            mGiftImageView.setVisibility(View.VISIBLE);
            mGiftImageView.setImageResource(R.drawable.loadinganim);
            ImageLoader.DisplayImage(url, img_info, mGiftImageView);
        }
    }
}
