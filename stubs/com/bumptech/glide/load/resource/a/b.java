package com.bumptech.glide.load.resource.a;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for the image loader's loaded image: a Drawable.
 */
public class b extends BitmapDrawable {

    public b(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
