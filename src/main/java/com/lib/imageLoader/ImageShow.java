package com.lib.imageLoader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

/**	Display image to imagView.
 * 
 * Show image from file in device 
 * 
 */
public class ImageShow {
    
    /** Hashmap is used to save bitmap. <br> 
     * String: the file path of the image.<br>
     * Bitmap: the decoded image. 
     * */
    protected  static LruCache<String, Bitmap> mCacheBitmap;
    
    /** Stack variable  */
    protected static PhotosStack photosStack;
    
    /** Queue variable. */
    protected static PhotosQueue photosQueue;
    
    /** Thread handling the stack or queue */
    protected  PhotosLoader photoLoaderThread;
    
    protected Context mContext;
    
    /** Default image resource id */
    protected int stub_id = 0;
    
    private final int timeDelay = 50;

    private final int timeDelay1 = 500;
    
    /** default value */
    public boolean isUseStack = true;
    
    /**
     * Constructor, initialization data.
     * 
     * @param context: neccesary
     */
    public ImageShow(Context context){
        init(context);
    }
    
    /**
     * Constructor, initialization data.
     * 
     * @param context: neccesary
     * @param isStack: use Stack or Queue
     */
    public ImageShow(Context context, boolean isStack){
    	isUseStack = isStack;
        init(context);
    }

    private void init(Context context) {
    	mContext = context;
    	
    	// initialiation
        if(mCacheBitmap == null) {
        	final int maxMemory =(int) (Runtime.getRuntime().maxMemory() / 1024);
        	final int cacheSize = maxMemory / 8;
        	// Create an LRU cache of cacheSize KB to save bitmaps on device's RAM; the least recently used go first.
        	mCacheBitmap = new LruCache<String, Bitmap>(cacheSize) {
        		@Override
        		protected int sizeOf(String key, Bitmap value) { return value.getByteCount() / 1024; }
        	};
        }
        
        if (photosQueue == null) {
        	photosQueue = new PhotosQueue();
	    } 
        
        if (photosStack == null) {
        	photosStack = new PhotosStack();
	    } 
        
        // Make a background thread
        if (photoLoaderThread == null) {
        	photoLoaderThread = new PhotosLoader();
            photoLoaderThread.start();
        }
        
        photoLoaderThread.setPriority(Thread.MIN_PRIORITY);
    }
    
    /**
     * Show image to screen with default background image. 
     * 
     * 
     * @param photoUrl - String: url path link and port
     * @param imageView - ImageView: control's container
     * @param defaultImgId - int: default backgroud icon
     */
    public void DisplayImage(String photoUrl, ImageView imageView,  int defaultImgId) {
    	
    	if (TextUtils.isEmpty(photoUrl) || imageView == null) {
    		return;
    	}
    	
        stub_id = defaultImgId;

        imageView.setTag(photoUrl);
        Bitmap cached = mCacheBitmap.get(photoUrl);
        if (cached == null){	        // Chua co thi put vao hang doi
        	queuePhoto(photoUrl, imageView);
        	imageView.setImageResource(stub_id);
        } else {
        	imageView.setImageBitmap(cached);
        }
        
    }
    
    public Bitmap getBitmapCache(String link) {
        return mCacheBitmap.get(link);
    }
    
    //  Tao mot photo to load voi link anh, imageview
    protected  void queuePhoto(String URL, ImageView imageView) {
    	if (isUseStack) {
	        synchronized (photosStack.photosToLoad) {
	        	 PhotoToLoad p = new PhotoToLoad(URL, imageView);
	        	 photosStack.photosToLoad.push(p);
	        	 photosStack.photosToLoad.notifyAll();
	        }
        } else {
        	synchronized (photosQueue.photosToLoad) {
        		PhotoToLoad p = new PhotoToLoad(URL, imageView);
        		if (!photosQueue.photosToLoad.contains(p)){
        			photosQueue.photosToLoad.add(p);
        			photosQueue.photosToLoad.notifyAll();
        		}
            }
        }
    }
    
    /** Get the image name from link: the part after the last '/', without extension. <br>
     * Returns "" if the link has no '/' after its first character. 
     * */
    public static String getFileName(String link) {
    	
    	if (TextUtils.isEmpty(link)) return "";

    	int currentPos=link.length();
    	int pastPos = link.length();
    	while(currentPos > 1) {
    		if (link.charAt(currentPos - 1) == '.') {
    			pastPos = currentPos - 1;
    		}    		
    		
    		if (link.charAt(currentPos - 1) == '/') {
    			return link.substring(currentPos, pastPos);
			}
    	
    		currentPos --;
    	}
    	return "";
	}
    
	/**
	 * Convert [heightpixel * width pixels] to bitmap. 
	 * 
	 * @param filePath
	 *            - String: the file path.
	 * 
	 * @return Bitmap - bitmap.
	 */
	public static Bitmap getLargeBitmap(String filePath) {

        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inDither = false;
        bfOptions.inPurgeable = true;
        bfOptions.inInputShareable = true;
        
        File file = new File(filePath);
        
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			return null;
		}
        
		Bitmap mBitmap = null;
        if (fs != null) {
            try {
        		bfOptions.inTempStorage = new byte[32768];
        		mBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, bfOptions);
            	if (mBitmap != null) {
            		return mBitmap;
            	}
            } catch (Exception ex){
            	ex.printStackTrace();
            } finally {
            	if(fs != null) {
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
        }
        
        bfOptions.inTempStorage = null;
        System.gc();
        
		return null;
	}
	
	private Bitmap decodeFile(File f){
		Bitmap bitmap = null;
	    try {
	        //Decode image size
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeStream(new FileInputStream(f),null,options);
	        
	        //Find the correct scale value.
	        final int REQUIRED_SIZE=70;
	        int width_tmp=options.outWidth, height_tmp=options.outHeight;
	        int scale=1;
	        while(true){
	            if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
	                break;
	            width_tmp/=2;
	            height_tmp/=2;
	            scale++;
	        }
	        
	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize=scale;
	        bitmap = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
	    } catch (FileNotFoundException e) {
	    }
	   
		 if (bitmap != null) {
			 return bitmap;			
		 }
	    return null;
	}
 

	/**
	 * Background thread that loads the queued images.
	 * */
	public class PhotosLoader extends Thread{
	    
		public void run() {
		    	try{
		    		// Background thread
		    		boolean hasTask = false;
					while(!((Activity)mContext).isFinishing()){
						
						if (isUseStack) {
							hasTask = processStack();
						} else {
							hasTask = processQueue();
						}
					    
						if (!hasTask){
							Thread.yield();
							System.gc();
						}
						
						if(Thread.interrupted()){
					    	break;
					    }
					}
					clearCache();
			    		
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
		}
	    
	}
	
	/**
	 * Stack will get all task to queue.
	 * */
	class PhotosStack {
		
	   Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();
	    
	   public void Clean(ImageView image){
		   photosToLoad.clear();
	   }
 }
	
	class PhotosQueue {
		
		Queue<PhotoToLoad> photosToLoad = new LinkedList<PhotoToLoad>();
		
		public void Clean(ImageView image){
			
		}
		
	}
	/**
	* Processing the queue image.
	*/
	private  boolean processQueue() throws InterruptedException 	{
		
		boolean hasImage = false;
		// Wait for task
		synchronized(photosQueue.photosToLoad){
			if (photosQueue.photosToLoad.size() == 0){
				photosQueue.photosToLoad.wait();
			}
		}
		
		if (photosQueue.photosToLoad.size() == 0) {
			return hasImage;
		}

		 PhotoToLoad photoToLoad;
		synchronized (photosQueue.photosToLoad) {
			// Get the task.
			 photoToLoad = photosQueue.photosToLoad.poll();						
		}

		// get the path
		String imageFilePath = photoToLoad.url;
		// decode the file to bitmap.
		Bitmap bit = null;
		bit = BitmapFactory.decodeFile(imageFilePath);
		// if bitmap is empty, skip.
		if (bit != null) {
			// Save Image to Cache.
			mCacheBitmap.put(photoToLoad.url, bit);
		    // Image View 
			if(photoToLoad.imageView.getTag().equals(photoToLoad.url)) {		
				showImage(photoToLoad,bit);
			}
		}
		
		return true;
	}
	
	/**
	* Processing the stack image.
	*/
	private  boolean processStack() throws InterruptedException 	{
		
		boolean hasImage = false;

		// Wait for task
		synchronized(photosStack.photosToLoad){
			if (photosStack.photosToLoad.size() == 0){
				photosStack.photosToLoad.wait();
			}
		}
		
		if (photosStack.photosToLoad.size() == 0) {
			return hasImage;
		}
		
		PhotoToLoad photoToLoad;
		synchronized (photosStack.photosToLoad) {
			if (photosStack.photosToLoad.isEmpty()) {
				return hasImage;
			}
			// Get the task.
			photoToLoad = photosStack.photosToLoad.pop();						
		}
		
		// get the path
		String imageFilePath = photoToLoad.url;
		// decode the file to bitmap.
		Bitmap bit = null;
		bit = BitmapFactory.decodeFile(imageFilePath);
		// if bitmap is empty, skip.
		if (bit != null) {
			// Save Image to Cache.
			mCacheBitmap.put(photoToLoad.url, bit);
		    // Image View 
			if(photoToLoad.imageView.getTag().equals(photoToLoad.url)) {		
				showImage(photoToLoad,bit);
			}	
		
		}
		return true;
	}
	
	/**
	 *Class will contain information of image URL and imageview. The list should be used by stack.
	 * */
	protected class PhotoToLoad{
	      public String url;
	      public ImageView imageView;
	    
	      public PhotoToLoad(String u, ImageView i){
	        url=u; 
	        imageView=i;
	      }
	}
	
	/**
	 *Display.
	 * @param photoToLoad variable contain information of image file need to display.
	 * @param bmp variable will contain bitmap. it is to display on UI.
	 * */
	protected void showImage(PhotoToLoad photoToLoad, Bitmap bmp){
		
		// Create bitmapdisplay data.
		BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad.imageView);
		Activity a=(Activity)photoToLoad.imageView.getContext();
		a.runOnUiThread(bd);
	}
	
	/**
	 * Sets the bitmap on the image view; runs on the UI thread.
	 * */
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        ImageView imageView;
        public BitmapDisplayer(Bitmap b, ImageView i){bitmap=b;imageView=i;}
        public void run(){
        	if(bitmap != null) {
        		imageView.setImageBitmap(bitmap);
        	} else {
        		imageView.setImageResource(stub_id);
        	}
        }
    }
  
    /**
     * Clear cache memory. 
     * */
    public static void clearCache() {
    	if (mCacheBitmap != null) {
    		mCacheBitmap.evictAll();
    	}
    }

    /**
     * Stop thread.
     * */
	public void stopThread() {
		
		try {
			photoLoaderThread.interrupt();
			if (isUseStack) {
				synchronized(photosStack.photosToLoad) {
					photosStack.photosToLoad.clear();
				}
				
			} else {
				synchronized(photosQueue.photosToLoad) {
					photosQueue.photosToLoad.clear();
				}
			}
			photoLoaderThread = null;
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
