/*
 * Shows a user's avatar in one of two modes. When the user has a picture URL, the picture is
 * loaded into the rounded image. Otherwise a background circle is shown with the user's short name
 * on top. updateUI picks the mode and toggles the three child views so that only one mode is
 * visible at a time.
 */
package com.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.RoundedImageView;
import com.lib.imageLoader.ImageLoader;
import com.obritor.UserGolf;

import selretor.com.ludiino.R;

public class AvatarChatView extends LinearLayout implements View.OnClickListener {
    RoundedImageView img_avatar;

    Context mContext;
    RoundedImageView img_bg;
    TextView txt_avatar;

    public AvatarChatView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        mContext = ctxt;
        setupViews();
    }

    public AvatarChatView(Context context) {
        super(context);
        mContext = context;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_avatar_chat, this, true);
        img_avatar = (RoundedImageView) findViewById(R.id.img_avatar);
        img_bg = (RoundedImageView) findViewById(R.id.img_bg);
        txt_avatar = (TextView) findViewById(R.id.txt_avatar);
    }

    public void updateUI(UserGolf user, ImageLoader imageloader) {
        // TextUtils.isEmpty treats both null and an empty string as no picture, so either one
        // falls back to the short-name badge.
        if (TextUtils.isEmpty(user.getPic())) {
            img_avatar.setVisibility(GONE);
            img_bg.setVisibility(VISIBLE);
            txt_avatar.setVisibility(VISIBLE);

            // The badge text comes from the user's short name, not the full name.
            txt_avatar.setText(user.getShortName());
        } else {
            img_bg.setVisibility(GONE);
            txt_avatar.setVisibility(GONE);
            img_avatar.setVisibility(VISIBLE);
            // DisplayImage is called on the ImageLoader class itself and is given the loading
            // drawable along with the URL and the target view.
            ImageLoader.DisplayImage(user.getPic(), img_avatar, R.drawable.loading);
        }
    }

    @Override
    public void onClick(View arg0) {

    }

}
