/*
 * Launches image, video and mixed pickers or the camera through startActivityForResult, then turns
 * each result into a listener callback: a subsampled, EXIF-rotated Bitmap for images, or a file
 * path for videos. The host activity must pass its onActivityResult calls to this same instance,
 * which switches on the PhotoConstant request code. mCurrentPhotoPath is shared state:
 * doImageCapture fills it before the camera runs, and the capture result reads it back. Failures
 * reach the listener as the ERROR string with a null payload, while cancelled results produce no
 * callback.
 */
package com.obnebex.module.getphotovideo.component.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obnebex.module.getphotovideo.component.interfaces.OnImageVideoGetListener;

import java.io.File;
import java.io.IOException;

public abstract class BasePhotoHelper {
	/**
	 * Path of the image being handled: the camera output file during capture, and later the
	 * resolved gallery or crop path.
	 */
	protected String mCurrentPhotoPath;
	/**
	 * Sent as the first listener argument on failure; success passes null in that position.
	 */
	public static final String ERROR = "error";
	protected Activity mActivity;
	/**
	 * Decode targets in pixels. Both stay 0 unless a subclass sets them, which disables
	 * subsampling in getBitmap.
	 */
	protected int mTargetWidth;
	protected int mTargetHeight;

	private OnImageVideoGetListener mListener;

	public BasePhotoHelper(Activity activity, OnImageVideoGetListener listener) {
		this.mActivity = activity;
		this.mListener = listener;
	}

	/**
	 * Creates an empty file, named from the package name plus the current millis with the
	 * IMAGE_FILE_TYPE suffix, in the directory chosen by getDir, and records its absolute path.
	 */
	private File setUpPhotoFile() throws IOException {
		File f = File.createTempFile(mActivity.getPackageName() + String.valueOf(System.currentTimeMillis()), PhotoConstant.IMAGE_FILE_TYPE, getDir(mActivity));
		mCurrentPhotoPath = f.getAbsolutePath();
		return f;
	}

	private File getDir(Context context) {

		Environment.getExternalStorageDirectory();

		File sdDir = null;
		// Uses the external storage root when it is mounted, and the app's cache directory
		// otherwise.
		String sDStateString = android.os.Environment.getExternalStorageState();

		if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {
			sdDir = android.os.Environment.getExternalStorageDirectory();
		} else {
			sdDir = context.getCacheDir();
		}
		return sdDir;
	}

	/**
	 * Action select an exist image
	 * 
	 */
	public void doImageGallery() {
		Intent intent = new Intent();
		intent.setType(PhotoConstant.IMAGE_SELECT_TYPE);
		intent.setAction(Intent.ACTION_GET_CONTENT);
		mActivity.startActivityForResult(Intent.createChooser(intent, PhotoConstant.DIALOG_TITLE), PhotoConstant.REQ_PICKUP_IMAGE_GALLERY);
	}

	/**
	 * Action capture an image
	 * 
	 */
	public void doImageCapture() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = setUpPhotoFile();
			mCurrentPhotoPath = f.getAbsolutePath();
			// EXTRA_OUTPUT makes the camera write the photo into this file, so the capture result
			// reads the image from mCurrentPhotoPath and not from the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			mActivity.startActivityForResult(intent, PhotoConstant.REQ_PICKUP_IMAGE_CAPTURE);
		} catch (Exception e) {
			e.printStackTrace();
			if (mListener != null) {
				mListener.onImagePicked(ERROR, null);
			}
		}
	}

	/**
	 * Action select an exist video from gallery
	 * 
	 */
	public void doVideoGallery() {
		Intent intent = new Intent();
		intent.setType("video/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		mActivity.startActivityForResult(Intent.createChooser(intent, "Select Video"), PhotoConstant.REQ_PICKUP_VIDEO_GALLERY);
	}

	/**
	 * Action select an exist image and video from gallery
	 * 
	 */
	public void doImageVideoGallery() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// One pick request covers both images and videos; onActivityResult splits the result by
		// the returned URI.
		pickIntent.setType("image/* video/*");
		mActivity.startActivityForResult(pickIntent, PhotoConstant.REQ_PICKUP_IMAGE_VIDEO_GALLERY);
	}

	/**
	 * Only RESULT_OK is handled. Any exception in a handler, such as one from a null data intent,
	 * is caught and reported as ERROR through the callback for that request's media kind.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case PhotoConstant.REQ_PICKUP_IMAGE_CAPTURE: // Capture image from camera
				case PhotoConstant.REQ_PICKUP_IMAGE_GALLERY: // Pick image from gallery
				case PhotoConstant.REQ_PICKUP_IMAGE_CROP:
					try {
						onActivityResultForImage(requestCode, resultCode, data);
					} catch (Exception e) {
						e.printStackTrace();
						if (mListener != null) {
							mListener.onImagePicked(ERROR, null);
						}
					}
					break;
				case PhotoConstant.REQ_PICKUP_VIDEO_GALLERY:
					try {
						onActivityResultForVideo(requestCode, resultCode, data);
					} catch (Exception e) {
						e.printStackTrace();
						if (mListener != null) {
							mListener.onVideoPicked(ERROR, null);
						}
					}
					break;
				case PhotoConstant.REQ_PICKUP_IMAGE_VIDEO_GALLERY:
					// A null intent or URI counts as an image, so it goes to the image handler,
					// throws there and is reported as an image ERROR.
					boolean isVideo = data != null && data.getData() != null && data.getData().toString().contains("video");
					if (!isVideo) {
						try {
							onActivityResultForImage(requestCode, resultCode, data);
						} catch (Exception e) {
							e.printStackTrace();
							if (mListener != null) {
								mListener.onImagePicked(ERROR, null);
							}
						}
					} else {
						try {
							onActivityResultForVideo(requestCode, resultCode, data);
						} catch (Exception e) {
							e.printStackTrace();
							if (mListener != null) {
								mListener.onVideoPicked(ERROR, null);
							}
						}
					}
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Each branch delivers a bitmap and returns. An empty resolved path, or a mixed-gallery URI
	 * without "images", falls through to a single ERROR callback.
	 */
	private void onActivityResultForImage(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PhotoConstant.REQ_PICKUP_IMAGE_GALLERY) { // Image gallery
				Uri selectedImage = data.getData();
				mCurrentPhotoPath = ImageFilePath.getPath(mActivity, selectedImage);
				if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
					Bitmap bm = getBitmap(mCurrentPhotoPath, mTargetWidth, mTargetHeight);
					bm = rotateBitmap(mCurrentPhotoPath, bm);
					if (mListener != null) {
						mListener.onImagePicked(null, bm);
					}
					return;
				}

			} else if (requestCode == PhotoConstant.REQ_PICKUP_IMAGE_CAPTURE) { // Image capture
				if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
					Bitmap bm = getBitmap(mCurrentPhotoPath, mTargetWidth, mTargetHeight);
					bm = rotateBitmap(mCurrentPhotoPath, bm);
					if (mListener != null) {
						mListener.onImagePicked(null, bm);
					}
					return;
				}
			} else if (requestCode == PhotoConstant.REQ_PICKUP_IMAGE_CROP) { // Crop image
				// The crop result carries its file path in the EXTRA_DATA extra. That file is
				// decoded at full size, without target subsampling, and then deleted.
				mCurrentPhotoPath = data.getStringExtra(PhotoConstant.EXTRA_DATA);
				if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
					Bitmap bm = BitmapFactory.decodeFile(mCurrentPhotoPath);
					bm = rotateBitmap(mCurrentPhotoPath, bm);

					File photoFile = new File(mCurrentPhotoPath);
					if (photoFile.exists()) {
						photoFile.delete();
					}

					if (mListener != null) {
						mListener.onImagePicked(null, bm);
					}
					return;
				}
			} else if (requestCode == PhotoConstant.REQ_PICKUP_IMAGE_VIDEO_GALLERY) { // Image and video gallery
				Uri selectedMediaUri = data.getData();
				if (selectedMediaUri.toString().contains("images")) {

					mCurrentPhotoPath = ImageFilePath.getPath(mActivity, selectedMediaUri);
					Bitmap bm = getBitmap(mCurrentPhotoPath, mTargetWidth, mTargetHeight);
					bm = rotateBitmap(mCurrentPhotoPath, bm);
					if (mListener != null) {
						mListener.onImagePicked(null, bm);
					}
					return;
				}
			}

			if (mListener != null) {
				mListener.onImagePicked(ERROR, null);
			}
		}
	}

	/**
	 * Follows the same shape as the image handler: picked videos have their URI resolved to a file
	 * path by getPath, and a mixed-gallery URI without "video" ends in ERROR.
	 */
	private void onActivityResultForVideo(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PhotoConstant.REQ_PICKUP_VIDEO_GALLERY) { // Video gallery
				if (mListener != null) {
					mListener.onVideoPicked(null, getPath(data.getData()));
				}
				return;
			} else if (requestCode == PhotoConstant.REQ_PICKUP_IMAGE_VIDEO_GALLERY) { // Image and video gallery
				Uri selectedMediaUri = data.getData();
				if (selectedMediaUri.toString().contains("video")) {
					if (mListener != null) {
						mListener.onVideoPicked(null, getPath(selectedMediaUri));
					}
					return;
				}
			}
			if (mListener != null) {
				mListener.onVideoPicked(ERROR, null);
			}
		}
	}

	/**
	 * Queries the URI for the MediaStore DATA column and returns its value from the first row; a
	 * null cursor gives null.
	 */
	private String getPath(Uri uri) {
		Activity activity = mActivity;
		String[] projection = { MediaStore.Video.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} else
			return null;
	}

	/**
	 * Reads the image bounds first without allocating pixels, then decodes again with inSampleSize
	 * set from the smaller of the width and height ratios.
	 */
	private Bitmap getBitmap(String photoPath, int targetW, int targetH) {
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Determine how much to scale down the image
		int scaleFactor = 1;
		// if both width and height = 0, no scale will be performed.
		if (targetW > 0 || targetH > 0) {
			// Example: a 4000x3000 photo with 500x500 targets gives min(8, 6) = 6. BitmapFactory
			// rounds this down to the power of two 4, giving about 1000x750. A photo smaller than
			// the target gives 0, which BitmapFactory treats as 1.
			scaleFactor = Math.min(photoW / targetW, photoH / targetH);
		}

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		Bitmap bitmap = BitmapFactory.decodeFile(photoPath, bmOptions);
		return bitmap;
	}

	/**
	 * Returns the EXIF orientation tag, or 1 (normal) when the tag is missing or not a number,
	 * since Integer.parseInt throws NumberFormatException in both cases.
	 */
	private int getExifOrientation(String src) throws IOException {
		int orientation = 1;

		ExifInterface exif = new ExifInterface(src);
		String attr = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
		try {
			orientation = Integer.parseInt(attr);
		} catch (NumberFormatException e) {

		}

		return orientation;

	}

	/**
	 * Turns EXIF orientation values 2 to 8 into a flip and/or rotation matrix and returns a
	 * transformed copy. Value 1, unknown values, an unreadable file or lack of memory all return
	 * the input bitmap unchanged.
	 */
	private Bitmap rotateBitmap(String src, Bitmap bitmap) {
		try {
			int orientation = getExifOrientation(src);

			if (orientation == 1) {
				return bitmap;
			}

			Matrix matrix = new Matrix();
			switch (orientation) {
				// Values follow the EXIF orientation tag: 3 is upside down, 6 and 8 need turns of
				// 90 and -90 degrees, and 2, 4, 5 and 7 are their mirrored forms.
				case 2:
					matrix.setScale(-1, 1);
					break;
				case 3:
					matrix.setRotate(180);
					break;
				case 4:
					matrix.setRotate(180);
					matrix.postScale(-1, 1);
					break;
				case 5:
					matrix.setRotate(90);
					matrix.postScale(-1, 1);
					break;
				case 6:
					matrix.setRotate(90);
					break;
				case 7:
					matrix.setRotate(-90);
					matrix.postScale(-1, 1);
					break;
				case 8:
					matrix.setRotate(-90);
					break;
				default:
					return bitmap;
			}
			try {
				Bitmap oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// The source is recycled only after the rotated copy exists, so on
				// OutOfMemoryError the original is still valid to return.
				bitmap.recycle();
				return oriented;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
