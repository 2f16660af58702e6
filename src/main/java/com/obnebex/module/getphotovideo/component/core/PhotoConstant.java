/*
 * Constants shared by the photo and video helpers: the distinct request codes that
 * BasePhotoHelper.onActivityResult switches on, the picker MIME type and chooser title, the
 * temp-file suffix, the crop result extra key and the 500-pixel decode targets.
 */
package com.obnebex.module.getphotovideo.component.core;

public class PhotoConstant {
	public static final int REQ_PICKUP_IMAGE_GALLERY = 246;
	public static final int REQ_PICKUP_IMAGE_CAPTURE = 135;
	public static final int REQ_PICKUP_IMAGE_CROP = 789;
	public static final int REQ_PICKUP_VIDEO_GALLERY = 987;
	public static final int REQ_PICKUP_IMAGE_VIDEO_GALLERY = 159;

	public static final String IMAGE_SELECT_TYPE = "image/*";
	public static final String IMAGE_FILE_TYPE = "jpg";
	public static final String DIALOG_TITLE = "Select Picture";
	public static final String EXTRA_DATA = "data";

	public static final int TARGET_WIDTH = 500;
	public static final int TARGET_HEIGHT = 500;
	
	public static int sampleSizeOptionsDecodeGetBitmap = 7;
	public static int sampleSizeOptionsDecodeGetBitmapAfterTake = 3;
}
