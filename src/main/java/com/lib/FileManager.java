/*
 * Reads local files and bundled assets as text or bytes, saves bitmaps as JPEG into the image
 * loader's cache directory, and copies a bundled database asset to local storage. The database
 * copy is gated by a default-preferences flag. If the flag is unset, any existing copy is deleted
 * and the asset is copied again. Once a copy completes the flag is set, and later calls return
 * true without copying while the file exists.
 */
package com.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.lib.imageLoader.ImageLoader;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public class FileManager {
	public static String readFileAsString(String filePath) throws java.io.IOException {
		// The buffer is sized from the file length cast to int, and the bytes are decoded with the
		// platform default charset.
		byte[] buffer = new byte[(int) new File(filePath).length()];
		BufferedInputStream f = null;

		f = new BufferedInputStream(new FileInputStream(filePath));

		try {
			f.read(buffer);
		} finally {
			f.close();
		}
		return new String(buffer);
	}

	public static String readFileAssetsAsString(String filePath, Context context) throws IOException {

		InputStream fIn = null;
		try {
			fIn = context.getResources().getAssets().open(filePath, Context.MODE_WORLD_READABLE);
			// The buffer is sized from available(), and any exception makes the method return ""
			// instead of throwing.
			int avai = fIn.available();
			byte[] temp = new byte[avai];
			fIn.read(temp);
			String rs = new String(temp);
			return rs;

		} catch (Exception e) {

			e.printStackTrace();
			e.getMessage();

		} finally {
			if (fIn != null) {
				try {
					fIn.close();
				} catch (Exception e) {
					e.getMessage();
				}
			}

		}

		return "";
	}


	/**
	 * The asset is read through an InflaterInputStream, so position and size count decompressed
	 * bytes. The method skips position bytes and then reads exactly size bytes. It returns null if
	 * opening fails; if readFully fails, it returns the already allocated, partly filled array.
	 */
	private static byte[] ReadFromfile(String fileName, Context context, int position, int size) {
		byte[] temp = null;

		StringBuilder returnString = new StringBuilder();
		InputStream fIn = null;
		DataInputStream mDIStream = null;
		try {
			fIn = context.getResources().getAssets().open(fileName, Context.MODE_WORLD_READABLE);

			mDIStream = new DataInputStream(new InflaterInputStream(fIn));

			mDIStream.skipBytes(position);
			mDIStream.available();
			temp = new byte[size];

			mDIStream.readFully(temp);

			String rs = new String(temp);

			int l = rs.length();

		} catch (Exception e) {

			e.printStackTrace();
			e.getMessage();

		} finally {
			if (fIn != null) {
				try {
					fIn.close();
				} catch (Exception e) {
					e.getMessage();
				}
			}
			if (mDIStream != null) {
				try {
					mDIStream.close();
				} catch (Exception e) {

				}
			}

		}

		return temp;
	}

	/**
	 * Writes into the ImageLoader cache directory at JPEG quality 90, replacing any file with the
	 * same name; errors are only printed.
	 */
	public static void saveBitmap(Bitmap bitmap, String filename, Context context) {
		File sd = ImageLoader.getCacheDir(context);

		File dest = new File(sd, filename);
		try {
			FileOutputStream out = new FileOutputStream(dest);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean copyDataBaseFileToAssestFromSdCard(Context context, File LOCAL_STORE, String DATABASE_NAME) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Boolean createDB = preferences.getBoolean("IS_DB_CREATED", false);
		File fileDB = new File(LOCAL_STORE, DATABASE_NAME);
		// Without the flag, a leftover file is deleted so a fresh copy replaces it.
		if (!createDB) {
			if (fileDB.exists()) {
				fileDB.delete();
			}
		}

		if (createDB && fileDB.exists()) {
			return true;
		}

		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(DATABASE_NAME);
			fos = new FileOutputStream(fileDB);
			byte[] buffer = new byte[10240];
			int read;
			// The loop stops when read returns -1 at end of stream.
			while ((read = is.read(buffer)) > 0) {
				fos.write(buffer, 0, read);
			}
			// The flag is set only after the whole asset was copied without an exception, so a
			// failed copy is retried on the next call.
			preferences.edit().putBoolean("IS_DB_CREATED", true).apply();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// false means the database had to be copied (or the copy failed)
		return false;
	}
}
