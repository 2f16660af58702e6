/*
 * Static helpers used across the app: launching intents for SMS, mail, dialer, URLs and the store;
 * drawing views into bitmaps; checking external storage; toggling the camera torch; posting a
 * notification; and reading JSON fields with defaults. Two static fields keep state between calls:
 * the Camera held while the torch is on, and the NotificationManager last used. Location helpers
 * geocode a position into a region name or country code, or fall back to the locale's ISO3
 * country. Many methods swallow exceptions and return a default instead of failing.
 */
package com.lib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.LoginActivity;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class androidLib {

	public static NotificationManager notificationManager;

	/**
	 * Encodes to UTF-8 bytes and decodes with the platform default charset. On Android that
	 * default is UTF-8, so the text normally comes back unchanged. A null input throws inside the
	 * try, so null is returned.
	 */
	public static String getStringUTF8(String Cadena) {

		String result = "";

		try {
			result = new String(Cadena.getBytes("UTF8"));
		} catch (Exception e) {
			result = Cadena;
		}

		return result;

	}
	public static String getCurrentLanguage(){
		String language = Locale.getDefault().getLanguage();
		return language;
	}

	/**
	 * Function check activiy
	 */
	public static Activity scanForActivity(Context cont) {
		// Unwraps nested ContextWrapper bases recursively until an Activity is found. A context
		// that is neither an Activity nor a wrapper around one yields null.
		if (cont == null)
			return null;
		else if (cont instanceof Activity)
			return (Activity) cont;
		else if (cont instanceof ContextWrapper)
			return scanForActivity(((ContextWrapper) cont).getBaseContext());

		return null;
	}

	/**
	 * Function getBitmapFromView
	 * 
	 * @param view
	 * @return Bitmap to save image, write file ...
	 */

	public static Bitmap getBitmapFromView(View view) {
		// Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		// Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		// Get the view's background
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			// has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		else
			// does not have background drawable, then draw white background on
			// the canvas
			canvas.drawColor(Color.WHITE);
		// draw the view on the canvas
		view.draw(canvas);

		// return the bitmap
		return returnedBitmap;
	}

	

	/**
	 * Function setTextNA
	 * 
	 * @param edit
	 * @param strokers
	 *            set text, if text = '0' -> "N/A"
	 */
	public static void setTextNA(EditText edit, int strokers) {
		if (strokers == 0) {
			edit.setText("N/A");
		} else {
			edit.setText(strokers + "");
		}
	}

	public static boolean isEmpty(String text) {
		if(TextUtils.isEmpty(text)){
			return true;
		}
		// The literal "null" counts as empty, as produced when a null value is turned into text.
		if("null".equals(text)){
			return true;
		}
		return false;
	}

	public static void hideKeyboard(Activity activity) {
		try {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			// With no focused view, getCurrentFocus returns null and the exception is swallowed,
			// so the call does nothing.
			inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}
	}

	public static String getAccount(Activity activity) {
		return "";
	}

	public static double getCurrentVersion(Activity ac) {
		double rs = 0;
		try {
			// versionName must parse as a double. For example, "1.2" gives 1.2, but "1.2.3" throws
			// and leaves 0.
			rs = Double.parseDouble(ac.getPackageManager().getPackageInfo(ac.getPackageName(), 0).versionName);
		} catch (Exception e) {
			
		}
		return rs;
		
	}

	
	public static void GetDevice(Context activity) {
	}

	
	public static void sendSMS(Activity activity, String number, String body) {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setData(Uri.parse("sms:"+number));
		sendIntent.putExtra("sms_body", body);
		activity.startActivity(Intent.createChooser(sendIntent, "SHARE USING"));
	}

	
	public static void sendEmail(Activity activity, String[] recipients,
			String subject, String body) {
		// ACTION_SENDTO with a mailto URI limits handlers to mail apps. Only recipients[0] is
		// used, so an empty array throws ArrayIndexOutOfBoundsException.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"+recipients[0])); // or just "mailto:" for blank
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(intent);
	}

	public static void playVideo(Activity activity,String movieurl) {
		// startActivity throws ActivityNotFoundException when nothing handles the URI, and neither
		// this method nor openUrl catches it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(movieurl));
		activity.startActivity(intent);
	}
	

	public static void openUrl(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse(url));
		activity.startActivity(intent);
	}

	public static void openMarketUrl(Activity activity, String packageName) {
		try {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + packageName));
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public static void launchMarket(Activity activity) {
		Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			activity.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "Couldnt_launch_market", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * @Return true nếu đã đuoc cài đặt thẻ SD
	 * @return
	 */
	public static boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		// A read-only mount also counts as present.
		if (status.equals(Environment.MEDIA_MOUNTED)
				|| status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param size
	 *            : số M bao muốn check (VD: = 18 là 18MB trống )
	 * @return
	 */
	public static boolean checkSDAvailable(int size) {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes are converted to whole megabytes, truncating. For example, 4096-byte blocks
		// times 5120 free blocks gives 20971520 bytes, which is 20 MB, so checkSDAvailable(18)
		// returns true.
		int MB = (int) (blockSize * availableBlocks / (1024 * 1024));
		if (MB >= size) {
			return true;
		}
		return false;
	}

	public static void makeDir(String string) {
		try {
			File file = new File(string);
			// Creates only the parent directories of the given file path. For example,
			// "/a/b/c.txt" creates /a/b. A path without a parent makes getParent return null, and
			// the resulting exception is caught.
			File dir = new File(file.getParent());
			dir.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void reStartAcivity(Activity ac) {
		if (ac != null) {
			Intent intent = ac.getIntent();
			// Both transitions are overridden and the reused launch intent carries
			// FLAG_ACTIVITY_NO_ANIMATION, so the restart shows no animation.
			ac.overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			ac.finish();
			ac.overridePendingTransition(0, 0);
			ac.startActivity(intent);
		}
	}

	public static void getKeyHash(Activity ac) {
		try {
			PackageInfo info = ac.getPackageManager().getPackageInfo(
					ac.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// "SHA" selects SHA-1. With flag 0, the Base64 text of each signing certificate's
				// digest ends with a newline.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String something = new String(Base64.encode(md.digest(), 0));
				Log.e("hash key", something);
				System.out.println("hash key:  " + something);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			Log.e("name not found", e1.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("no such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}
	}
	
	public static void sleep(int time){
		try {
			Thread.sleep(time);
		} catch (Exception e) {
		}
	}
	private static Camera cam;

	/**
	 * Requires a prior openFlash so that cam is not null. The caller must keep the returned state
	 * and pass it back on the next toggle.
	 */
	public static boolean CloseFlash(boolean isOpen, TextView button, String  clickToOn) {
		if (isOpen) {
			isOpen = false;
			cam.release();
			cam = null;
			
			button.setText(clickToOn);
		}
		return isOpen;
	}

	public static boolean openFlash(boolean isOpen, TextView button,String  clickToOff) {
		if (!isOpen) {
			isOpen = true;
			// The camera is opened only once and kept in the static field until CloseFlash
			// releases it.
			if (cam==null) {
				cam = Camera.open();
			}
			Camera.Parameters p = cam.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			cam.setParameters(p);
			
			button.setText(clickToOff);
		}
		return isOpen;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void createNotification(Context context, final String payload, int icon) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int random=0;
		Intent intent;
		int notificationIcon = icon;
		
		 intent = new Intent(context,LoginActivity.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		 Bundle b=new Bundle();
		 intent.putExtras(b);
		// The request code and the notification id are both 0, so each call replaces the previous
		// notification. FLAG_CANCEL_CURRENT also cancels the earlier PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
			 random, intent,PendingIntent.FLAG_CANCEL_CURRENT);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setAutoCancel(false);
		builder.setTicker("Phamacy message");
		builder.setContentTitle("Phamacy message");
		builder.setContentText(payload);
		builder.setSmallIcon(notificationIcon);
		builder.setContentIntent(pendingIntent);
		// Ongoing together with setAutoCancel(false) keeps the notification until it is cancelled
		// in code. Tapping it opens LoginActivity, reusing an existing instance through CLEAR_TOP
		// and SINGLE_TOP.
		builder.setOngoing(true);
		builder.setWhen(System.currentTimeMillis());
		builder.build();
		Notification myNotication = builder.getNotification();

		notificationManager.notify(random, myNotication);

	}
	
	public static void showMemory(Activity ac) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) ac
		        .getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// availMem is in bytes, so the logged value is kilobytes. For example, 2147483648 bytes
		// logs 2097152.
		double availableMegs = mi.availMem / 1024;
		Log.w("Free memory ", ""+availableMegs);
		
	}
	public static void callPhone(Activity ac, String number) {
		String uri = "tel:" + number;
		// ACTION_DIAL only opens the dialer with the number filled in, and no call is placed.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		 intent.setData(Uri.parse(uri));
		 ac.startActivity(intent);
		
	}
	
	public static int randInt(int min, int max) {

	    // nextInt is exclusive of the top value
	    Random rand = new Random();

	    // The result lies in [min, max). For example, randInt(5, 10) gives 5 to 9. max must exceed
	    // min, or nextInt throws IllegalArgumentException.
	    int randomNum = rand.nextInt((max - min)) + min;

	    return randomNum;
	}
	
	public static String getFileNameFromUrl(String path, boolean withPrefixName) {
		String rs = "";
		if (TextUtils.isEmpty(path)) {
			return rs;
		}
		int tail = path.length();
		// Scans from the end. When withPrefixName is false, every '.' moves tail, so the earliest
		// dot after the last slash wins: ".../photo.tar.gz" gives "photo", or "photo.tar.gz" with
		// true. The loop stops before index 0, so "/file.txt" or a path with no slash gives "".
		for (int i = path.length() - 1; i > 0; i--) {
			if (!withPrefixName && path.charAt(i) == '.') {
				tail = i;
			} else if (path.charAt(i) == '/') {
				rs = path.substring(i + 1, tail);
				break;
			}
		}
		return rs;
	}
	
	
	public static void freeMemorry() {
		try {
			System.gc();	
		}catch (Exception e) {
		}
	}
	public static int parseInt(String string) {
		int number = 0;
		try {
			// Null or non-numeric input, such as "12a", gives 0.
			number = Integer.parseInt(string);
		} catch (Exception e) {
		}
		return number;
	}

	public static Bitmap captureScreen(LinearLayout layout) {
		
	       View v1 = layout.getRootView();
	       v1.setDrawingCacheEnabled(true);
	       // The bitmap is the root view's drawing cache, which stays enabled after the call. It
	       // can be null if the view has not been drawn.
	       Bitmap bm = v1.getDrawingCache();
	       return bm;
	   }

	public static void openSettingLocationScreen(Activity ac) {
		// Request code 0 comes back to the caller's onActivityResult when the settings screen
		// closes.
		ac.startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
		, 0);
		
	}
	public static String getTextByLeng(int leng, String address1, String address2) {
		int lengAddr1 = address1.length();
		int lengSpace = 1;
		// Pads address1 so that the text is leng - 1 characters before address2. For example, leng
		// 10 with "abc" adds 6 spaces, and address2 starts at index 9. If address1 is already that
		// long or longer, no padding is added.
		int temp = leng - lengAddr1 - lengSpace;
		StringBuilder sbTemp = new StringBuilder();
		for (int i = 0; i < temp; i++) {
			sbTemp.append(" ");
		}
		String rs = address1+sbTemp.toString()+address2;
		
		return rs;
	}

	public static int getInt(JSONObject json, String key, int i) {
		int rs = i;
		try {
			if (json.has(key)) {
				String temp = json.getString(key);
				if (!TextUtils.isEmpty(temp) && !"null".equals(temp)) {
					
					// Parsing as a double and truncating accepts decimals: "3.9" gives 3 and
					// "-2.5" gives -2. A missing key, empty text, "null", non-numeric text or a
					// null json all return the default.
					double temp1 = Double.parseDouble(temp);
					rs = (int)temp1;
				}
			}
		} catch (Exception e) {
			
		}
		return rs;
	}
	
	public static String getString(JSONObject json, String key, String i) {
		String revalue = i;
		try {
			if (json.has(key)) {
				String temp = json.getString(key);
				// org.json returns the text "null" for a JSON null, which is why that value falls
				// back to the default.
				if (!TextUtils.isEmpty(temp) && !"null".equals(temp)) {
					revalue = json.getString(key);
				}
			}
		} catch (Exception e) {
			
		}
		return revalue;
	}
	
	
	public static boolean getBoolean(JSONObject json, String key, boolean r) {
		boolean revalue = r;
		try {
			if (json.has(key)) {
				// A JSON boolean or the strings "true" or "false" are accepted. Any other value
				// throws, and the default is kept.
				revalue = json.getBoolean(key);
			}
		} catch (Exception e) {
			
		}
		return revalue;
	}
	
	public static double getDouble(JSONObject json, String key, double r) {
		double revalue = r;
		try {
			if (json.has(key)) {
				// A number or numeric string is read. Anything else keeps the default.
				revalue = json.getDouble(key);
			}
		} catch (Exception e) {
			
		}
		return revalue;
	}
	
	
	public static String detectLocation() {
		Locale loc = Locale.getDefault();
		return loc.getISO3Country();
	}


	public static String getLocation(Context ct){
		
		String CurrentCity = "";
		try {
			
			// A missing last-known network location makes loc null. The exception is caught, and
			// the locale's ISO3 country is returned instead of a region name.
			Location loc = ((LocationManager) ct
					.getSystemService(Context.LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Double Latitude = loc.getLatitude();
			Double Longitude = loc.getLongitude();

			Geocoder gCoder = new Geocoder(ct);

			ArrayList<Address> addresses = (ArrayList<Address>) gCoder
					.getFromLocation(Latitude, Longitude, 1);

			if (addresses != null && addresses.size() > 0) {
				CurrentCity = addresses.get(0).getAdminArea();
				
				return CurrentCity;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return detectLocation();
		}
	
	public static String getCountry(final Context ct, Double Latitude,
			Double Longitude) {

		String CurrentCity = "";
		try {
			// The geocoder lookup runs synchronously and can block on network I/O. An empty result
			// list throws when indexing and leaves "".
			Geocoder gCoder = new Geocoder(ct);

			ArrayList<Address> addresses = (ArrayList<Address>) gCoder
					.getFromLocation(Latitude, Longitude, 1);
			// Returns the country code of the first result, unlike getLocation, which returns the
			// admin area.
			CurrentCity = addresses.get(0).getCountryCode();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return CurrentCity;
	}
}
