/*
 * Plays one video from the URL passed in the intent, showing a thumbnail and progress bar until
 * the player is prepared. The prepared callback hides both, seeks to the saved position and starts
 * playback, while onPause stores the current position in currentTime for the next prepare. On a
 * playback error a background thread waits one second and closes the screen.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;

import selretor.com.ludiino.R;

public class VideoActivity extends Activity {
    /**
     * Intent extra keys: VIDEO_KEY holds the video URL and THUMBNAIL_KEY the preview image URL.
     */
    public static final String VIDEO_KEY = "video key";
    public static final String THUMBNAIL_KEY = "thumbnail key";

    /**
     * Playback position in milliseconds saved in onPause; it is 0 until then, so the first prepare
     * starts at the beginning.
     */
    private int currentTime;
    private VideoView myVideoView;
    private String urlVideo;
    private ProgressBar progressBar = null;
    private ImageView iv_video = null;
    private String url_thumbnail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // getting intent data
        Intent in = getIntent();
        // Get URL
        urlVideo = in.getStringExtra(VIDEO_KEY);
        url_thumbnail = in.getStringExtra(THUMBNAIL_KEY);
        // Displays a video file.
        myVideoView = (VideoView) findViewById(R.id.myvideoview);
        // 加载进度
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // 预览图片
        iv_video = (ImageView) findViewById(R.id.iv_video);
        // 返回按钮
        findViewById(R.id.button_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(url_thumbnail, iv_video);
        iv_video.setVisibility(View.VISIBLE);
        // Specify the location of media file
        try {
            // Parsing or setup failures are only printed and leave the thumbnail and progress bar
            // showing.
            myVideoView.setVideoURI(Uri.parse(urlVideo));
            // Set media controller
            myVideoView.setMediaController(new MediaController(this));
            myVideoView.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }

        myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The wait runs on its own thread so the error callback returns at once; returning
                // false leaves the VideoView's own error handling in place.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // 等待1秒。
                            sleep(1000);
                            finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };

                thread.start();
                return false;
            }
        });

        // Starts the video playback as soon as it is ready.
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                iv_video.setVisibility(View.GONE);
                // Resumes from the position saved in onPause whenever the video is prepared again.
                myVideoView.seekTo(currentTime);
                myVideoView.start();
            }
        });
    }

    @Override
    protected void onPause() {
        currentTime = myVideoView.getCurrentPosition();
        super.onPause();
    }

}
