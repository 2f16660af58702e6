package com.lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image view with rounded corners (the makeramen view under the name the app's layouts use).
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
