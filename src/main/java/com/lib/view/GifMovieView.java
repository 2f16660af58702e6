/*
 * Decodes a GIF resource into a Movie and draws it frame by frame, scaled to fit the view. onDraw
 * works out the frame from the uptime elapsed since movieStart, and keeps asking for the next
 * frame while not paused. pausedTime holds the last frame time, which setPaused uses to resume
 * from the same point.
 */
package com.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF resource, and can be paused.
 */
public class GifMovieView extends View {
    private Movie movie;
    /**
     * 0 means playback has not started; onDraw sets it on the first frame it draws.
     */
    private long movieStart;
    private int pausedTime;
    private boolean paused;

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        InputStream in = getResources().openRawResource(resId);
        try {
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        if (!paused && this.paused) {
            // Moves the start back by the held position, so a movie paused at 700 ms resumes from
            // 700 ms instead of jumping ahead.
            movieStart = SystemClock.uptimeMillis() - pausedTime;
        }
        this.paused = paused;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the movie's own size, or 0 when none is set, within the parent's limits.
        int w = movie == null ? 0 : movie.width();
        int h = movie == null ? 0 : movie.height();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        if (!paused) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            // Loops the movie: with a 2000 ms movie, 4500 ms since the start shows the 500 ms
            // frame. A zero duration is treated as 1000 ms so the modulo never divides by zero.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            pausedTime = (int) ((now - movieStart) % duration);
        }
        movie.setTime(pausedTime);
        // Fits the whole movie: a 300x150 view and a 100x100 movie give min(3, 1.5) = 1.5.
        // Math.max(1, ...) keeps a zero-size movie from dividing by zero.
        float scale = Math.min((float) getWidth() / Math.max(1, movie.width()), (float) getHeight() / Math.max(1, movie.height()));
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }
}
