/*
 * Stand-in for the YouTube Android Player API's player view (a video service, not rebuilt). Its
 * player streams nothing: it shows the id of the video it was given.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new YouTubePlayer() {
                    @Override
                    public void loadVideo(String videoId) {
                        setText("YouTube " + videoId);
                    }

                    @Override
                    public void cueVideo(String videoId, int timeMillis) {
                        setText("YouTube " + videoId);
                    }
                }, false);
            }
        });
    }
}
