/*
 * View helpers: loading images through Picasso with fallback drawables, short toasts, and a brief
 * dimming on press.
 */
package com.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import selretor.com.ludiino.R;

public class UIUtils {
	public static void loadAvatar(Context mContext, ImageView ivAvatar, String urlImage) {
		// A null or empty URL never reaches Picasso; the default avatar is set directly. Otherwise
		// the same drawable serves as the placeholder while loading and as the image on error.
		if (urlImage != null && !urlImage.isEmpty() ) {
			Picasso.with(mContext).
					load(urlImage).
					error(R.drawable.avatar_default).
					placeholder(R.drawable.avatar_default).
					into(ivAvatar);
		} else {
			ivAvatar.setImageResource(R.drawable.avatar_default);
		}
	}
	public static void loadImage(Context mContext, ImageView imageView, String urlImage) {
		if (urlImage != null && !urlImage.isEmpty()) {
			Picasso.with(mContext).
					load(urlImage).
					error(R.drawable.ic_hover_load_failed).
					placeholder(R.drawable.ic_hover_loading).
					into(imageView);
		} else {
			// Without a URL, the failure drawable is shown, the same as after a failed load.
			imageView.setImageResource(R.drawable.ic_hover_load_failed);
		}
	}

	public static void showToast(Context mCon, String value) {

 		Toast.makeText(mCon, value, Toast.LENGTH_SHORT).show();

	}

	public static void hoverView(final View v) {
		// Dims the view to half opacity and restores full opacity 100 milliseconds later, posted
		// to the view's message queue.
		v.setAlpha(0.5f);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setAlpha(1.0f);
			}
		}, 100);
	}
	
	
}
