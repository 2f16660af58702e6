/*
 * Plays an animated image decoded with android.graphics.Movie, loaded from a raw resource or from
 * a file path, and stretches each frame to fill the view. Loading replaces mMovie. onDraw picks
 * the frame from elapsed uptime and calls invalidate() after every frame, so drawing repeats for
 * as long as a movie is set. Each constructor switches the view to a software layer before any
 * drawing.
 */
package com.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class GiftImageView extends View {
	private Movie mMovie;

	/**
	 * Uptime in ms of the first drawn frame; 0 means no frame has been drawn yet.
	 */
	private long mMovieStart;

	Context mContext;

	public GiftImageView(Context context) {
		super(context);
		this.mContext = context;
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public GiftImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public GiftImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void setImageResource(int resourceID) {
		try {
			InputStream ins = mContext.getResources().openRawResource(resourceID);
			mMovie = Movie.decodeStream(ins);
			ins.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setImageSDCard(String path) {
		try {
			File file = new File(path);
			// BufferedInputStream adds mark/reset support to the file stream, and mark(16384) lets
			// the decoder rewind within the first 16384 bytes.
			InputStream fis = new BufferedInputStream(new FileInputStream(file), 16384);
			fis.mark(16384);
			mMovie = Movie.decodeStream(fis);
			fis.close();
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (mMovie != null) {
			canvas.drawColor(0x00000000);
			float width = getWidth();
			float height = getHeight();

			float movieWidth = mMovie.width();
			float movieHeight = mMovie.height();
			// Independent scales stretch the frame: a 200x100 view showing a 100x100 movie gives
			// scales 2 and 1.
			float widthScale = width / movieWidth;
			float heightScale = height / movieHeight;
			canvas.scale(widthScale, heightScale);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			long now = SystemClock.uptimeMillis();
			if (mMovieStart == 0) {
				mMovieStart = now;
			}

			if (mMovie != null) {
				int dur = mMovie.duration();
				if (dur == 0) {
					// A zero duration falls back to a 1000 ms loop, so the modulo below never
					// divides by zero.
					dur = 1000;
				}
				// Example: with a start of 5000, now at 7500 and a duration of 1000, frame time
				// 500 is shown.
				int relTime = (int) ((now - mMovieStart) % dur);
				mMovie.setTime(relTime);
				mMovie.draw(canvas, 0.0f, 0.0f);

				invalidate();
			}

		}
	}
}
