/*
 * Hosts a YouTubePlayerView whose initialization reports back to this fragment. A video id can
 * arrive before or after the player is ready. setVideoId stores the id and cues it at once only
 * when a player exists, while onInitializationSuccess cues any stored id. Either order therefore
 * ends with the video cued at its start time.
 */
package com.quarevex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * A YouTube player inside a screen: setVideoId cues the video at the given time.
 */
public class VideoFragment extends Fragment implements YouTubePlayer.OnInitializedListener {
    private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    private YouTubePlayer player;
    private String videoId;
    private int startMillis;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YouTubePlayerView view = new YouTubePlayerView(getActivity());
        view.initialize(DEVELOPER_KEY, this);
        return view;
    }

    /**
     * startMillis is the offset in milliseconds the video is cued to; a null id is stored but cues
     * nothing.
     */
    public void setVideoId(String videoId, int startMillis) {
        this.videoId = videoId;
        this.startMillis = startMillis;
        if (player != null && videoId != null) {
            player.cueVideo(videoId, startMillis);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        if (videoId != null) {
            player.cueVideo(videoId, startMillis);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // After a failure, setVideoId only stores its values and cues nothing.
        player = null;
    }
}
