package com.common;

import android.Manifest;

public class GC24Constant {

    /** Asked for before photos or videos are picked from storage. */
    public static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
