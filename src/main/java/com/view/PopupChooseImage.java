/*
 * Controls an image-source sheet with take-photo, choose-photo and cancel buttons. Views are
 * looked up in the given root view or, when that is null, in the activity. Take and choose both go
 * to the caller's listener, while cancel and taps on the backdrop container slide the sheet away.
 */
package com.view;

import android.app.Activity;
import android.view.View;

import com.lib.view.SlidingLinearLayout_v2;

import selretor.com.ludiino.R;

public class PopupChooseImage {
	private View mView;

	private Activity activity;
	private boolean isShowed;

	public PopupChooseImage(Activity ac, View view, View.OnClickListener onClickListener) {
		mView = view;
		activity = ac;
		isShowed = false;
		View btn_done = findViewById(R.id.btn_choose_image_cancel);
		btn_done.setOnClickListener((View.OnClickListener) activity);
		btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

		findViewById(R.id.choose_image_container).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

		findViewById(R.id.btn_take_photo).setOnClickListener(onClickListener);
		findViewById(R.id.btn_choose_photo).setOnClickListener(onClickListener);
	}

	private View findViewById(int id) {
		return mView == null ? activity.findViewById(id) : mView.findViewById(id);
	}

	/**
	 * hideWhenInit is called before every slide-in, then the panel is shown.
	 */
	public void show() {
		findViewById(R.id.choose_image_container).setVisibility(View.VISIBLE);
		SlidingLinearLayout_v2 sliding = (SlidingLinearLayout_v2) findViewById(R.id.layout_choose_image);
		sliding.hideWhenInit();
		sliding.show();
		isShowed = true;

	}

	/**
	 * The container is hidden only once the slide-out animation completes; isShowed turns false at
	 * once.
	 */
	public final void hide() {
		SlidingLinearLayout_v2 sliding = (SlidingLinearLayout_v2) findViewById(R.id.layout_choose_image);
		sliding.setOnAnimationEnd(new SlidingLinearLayout_v2.AnimationEnd() {

			@Override
			public void onAnimationComplete() {
				findViewById(R.id.choose_image_container).setVisibility(View.GONE);

			}
		});
		sliding.hide();
		isShowed = false;
	}

	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}

	public boolean isShowed() {
		return isShowed;
	}
}
