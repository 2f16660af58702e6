/* Stand-in for the YouTube Android Player API (a video service, not rebuilt): loads nothing. */
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
    void setVideo(String videoId);
}
