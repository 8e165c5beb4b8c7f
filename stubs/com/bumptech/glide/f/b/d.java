package com.bumptech.glide.f.b;

import android.widget.ImageView;

import com.bumptech.glide.f.a.c;
import com.bumptech.glide.load.resource.a.b;

/**
 * Stand-in for the image loader's ImageView target: shows the loaded image.
 */
public class d {

    private final ImageView view;

    public d(ImageView view) {
        this.view = view;
    }

    public ImageView getView() {
        return view;
    }

    public void onResourceReady(b resource, c<? super b> animation) {
        view.setImageDrawable(resource);
    }
}
