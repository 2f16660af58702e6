/*
 * Puts runtime permission checks in front of each BasePhotoHelper picker action and fixes the
 * decode targets at 500x500. When the needed permissions are granted, the action proceeds.
 * Otherwise PermissionUtils is asked for them and the action is not started, so the caller has to
 * trigger it again. Camera capture needs storage and camera permissions, while the galleries need
 * only storage.
 */
package com.obnebex.module.getphotovideo.component.core;

import android.Manifest;
import android.app.Activity;

import com.obnebex.module.getphotovideo.component.interfaces.OnImageVideoGetListener;
import com.obnebex.module.getphotovideo.component.utils.PermissionUtils;

public class PhotoVideoHelper extends BasePhotoHelper {
	/**
	 * Permission request codes, whose values differ from the PhotoConstant activity request codes.
	 */
	private final int WRITE_EXTERNAL_STORAGE_CODE = 100;
	private final int CAMERA_CODE = 101;

	private final String[] ALL_PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };

	private final String[] STORAGE_PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public PhotoVideoHelper(Activity activity, OnImageVideoGetListener listener) {
		super(activity, listener);
		mTargetWidth = PhotoConstant.TARGET_WIDTH;
		mTargetHeight = PhotoConstant.TARGET_HEIGHT;
		// Asks for every permission up front, under the storage request code.
		PermissionUtils.addPermissionList(activity, ALL_PERMISSIONS, WRITE_EXTERNAL_STORAGE_CODE);
	}

	@Override
	public void doImageGallery() {

		if (PermissionUtils.isPermissionListGranted(mActivity, STORAGE_PERMISSIONS)) {
			super.doImageGallery();
		} else {
			PermissionUtils.addPermissionList(mActivity, STORAGE_PERMISSIONS, WRITE_EXTERNAL_STORAGE_CODE);
		}
	}

	@Override
	public void doImageCapture() {
		if (PermissionUtils.isPermissionListGranted(mActivity, ALL_PERMISSIONS)) {
			super.doImageCapture();
		} else {
			// Capture asks under CAMERA_CODE, while every gallery action asks under
			// WRITE_EXTERNAL_STORAGE_CODE.
			PermissionUtils.addPermissionList(mActivity, ALL_PERMISSIONS, CAMERA_CODE);
		}
	}

	@Override
	public void doVideoGallery() {
		if (PermissionUtils.isPermissionListGranted(mActivity, STORAGE_PERMISSIONS)) {
			super.doVideoGallery();
		} else {
			PermissionUtils.addPermissionList(mActivity, STORAGE_PERMISSIONS, WRITE_EXTERNAL_STORAGE_CODE);
		}
	}

	@Override
	public void doImageVideoGallery() {
		if (PermissionUtils.isPermissionListGranted(mActivity, STORAGE_PERMISSIONS)) {
			super.doImageVideoGallery();
		} else {
			PermissionUtils.addPermissionList(mActivity, STORAGE_PERMISSIONS, WRITE_EXTERNAL_STORAGE_CODE);
		}
	}
}
