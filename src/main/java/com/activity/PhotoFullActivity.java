/*
 * Shows one image full screen in a zoomable TouchImageView, loading it from the URL passed in the
 * IMAGE_KEY extra; the top-left button closes the screen.
 */
package com.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.view.TouchImageView;

import selretor.com.ludiino.R;

public class PhotoFullActivity extends Activity {
	public static final String IMAGE_KEY="image key";
	private TouchImageView imageView;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_full);
		url=getIntent().getStringExtra(IMAGE_KEY);
		imageView=(TouchImageView) findViewById(R.id.photo);
		// Without the extra, the view stays empty.
		if (url != null) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			// Cached in memory and on disk, scaled exactly to the view, and decoded as RGB_565 at
			// two bytes per pixel with no alpha.
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			imageLoader.displayImage(url, imageView, options);
		}
		findViewById(R.id.button_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
