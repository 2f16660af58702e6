/*
 * Base activity that wraps PhotoVideoHelper so subclasses can take an image from the camera or
 * gallery and receive it by overriding handlePickupImage. initPhotoVideoHelper must run before
 * takeImageFromCamera or takeImageFromGallery, which use the helper directly, and activity results
 * are passed on to the helper.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.obnebex.module.getphotovideo.component.core.PhotoVideoHelper;
import com.obnebex.module.getphotovideo.component.interfaces.OnImageVideoGetListener;

import mvp.base.baseactivity.BaseLoadingActivity;

public class BasePickupImageActivity extends BaseLoadingActivity {
	
	public static final int REQ_CODE_CROP_IMAGE = 113;
	
	private PhotoVideoHelper photoVideoHelper;
	
	public void initPhotoVideoHelper(){
		photoVideoHelper = new PhotoVideoHelper(this, new OnImageVideoGetListener() {

			@Override
			public void onImagePicked(String source, Bitmap bitmap) {
				// Null bitmaps are dropped, and picked videos are ignored.
				if(bitmap != null){
					handlePickupImage(bitmap);
				};
			}

			@Override
			public void onVideoPicked(String source, String thumbnail) {

			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The null check lets subclasses that never create the helper still receive activity
		// results normally.
		if(photoVideoHelper != null){
			photoVideoHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void takeImageFromCamera(){
		photoVideoHelper.doImageCapture();
	}
	
	public void takeImageFromGallery(){
		photoVideoHelper.doImageGallery();
	}

	public void handlePickupImage(Bitmap bitmap){

	}

}
