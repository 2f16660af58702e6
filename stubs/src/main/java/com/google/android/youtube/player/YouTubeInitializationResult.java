/* Stand-in for the YouTube Android Player API (a video service, not rebuilt). */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
