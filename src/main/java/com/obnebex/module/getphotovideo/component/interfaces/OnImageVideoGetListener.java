package com.obnebex.module.getphotovideo.component.interfaces;

import android.graphics.Bitmap;

/**
 * Told what the user picked or shot: an image, or a video's path. The first argument is
 * PhotoConstant's ERROR when picking failed.
 */
public interface OnImageVideoGetListener {
    void onImagePicked(String source, Bitmap bitmap);

    void onVideoPicked(String source, String path);
}
