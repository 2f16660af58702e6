package com.lib.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lib.view.GiftImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.utils.DownloadImageTask;

import java.io.File;

public class ImageLoader {
    public static Bitmap bitmapMap;
    
    /**
     * Show image to screen. The image view is hidden and the gift view is shown
     * while the image downloads.
     * @param photoUrl: url path link and port
     * @param image
     * @param giftImageView
     */
    public static void DisplayImage(String photoUrl, ImageView image, GiftImageView giftImageView) {
    	if (TextUtils.isEmpty(photoUrl) || image == null) {
    		return;
    	}
    	
    	// checking url path
    	String tmpphotoUrl = checkUrl(photoUrl);
    	
        image.setTag(tmpphotoUrl);
        new DownloadImageTask(image).execute(tmpphotoUrl);
        image.setVisibility(View.INVISIBLE);
        giftImageView.setVisibility(View.VISIBLE);
    }
    
    /** 
     * Show image to screen with default background image. 
     * 
     * @param photoUrl: url path link and port
     * @param image - ImageView: control's container
     * @param defaultImgId - int: default backgroud icon
     */
    public static void DisplayImage(String photoUrl, ImageView image, int defaultImgId) {
    	if (TextUtils.isEmpty(photoUrl) || image == null) {
    		return;
    	}
    	
    	// checking url path
    	String tmpphotoUrl = checkUrl(photoUrl);
    	
    	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	    DisplayImageOptions options = new DisplayImageOptions.Builder()
	    		.cacheInMemory(true)
	    		.cacheOnDisk(true)
	    		.imageScaleType(ImageScaleType.EXACTLY)
	    		.showImageOnFail(defaultImgId)
	    		.bitmapConfig(Bitmap.Config.RGB_565)
	    		.build();
	    
	    imageLoader.displayImage(tmpphotoUrl, image, options);
    }
    
    /**
     * Show image to screen. 
     * 
     * @param photoUrl: url path link and port
     * @param image - ImageView: control's container
     */
    public static void DisplayImage(String photoUrl, ImageView image) {
    	
    	if (TextUtils.isEmpty(photoUrl) || image == null) {
    		return;
    	}
    	
    	// checking url path
    	String tmpphotoUrl = checkUrl(photoUrl);
    	
    	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	    DisplayImageOptions options = new DisplayImageOptions.Builder()
	    		.cacheInMemory(true)
	    		.cacheOnDisk(true)
	    		.imageScaleType(ImageScaleType.EXACTLY)
	    		.bitmapConfig(Bitmap.Config.RGB_565)
	    		.build();
	    
	    imageLoader.displayImage(tmpphotoUrl, image, options);
    }
    
    private static String checkUrl(String url) {
    	String rs = url;
    	if (!url.startsWith("http://") && !url.startsWith("https://")) {
    		rs= "http://" + url;
    	}
    	
    	return rs;
    }
    
    public static File getCacheDir(Context context) {
    	File catche;
    	
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            catche = new File(Environment.getExternalStorageDirectory(), "temp");
        } else {
        	catche = context.getCacheDir();
        }
        
        return catche;
    }
}
