package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.f.b.d;
import com.bumptech.glide.load.resource.a.b;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the outside image loader, under the names the SDK calls: e_2.a(activity) or
 * e_2.b(context), then a(url), a(placeholder), a(imageView or target). It shows the placeholder,
 * then loads the "file://" path or http(s) URL on a worker thread and shows the image on the main
 * thread; on failure the placeholder stays.
 */
public class e_2 {

    private final Context context;
    private String url;
    private Drawable placeholder;

    private e_2(Context context) {
        this.context = context;
    }

    public static e_2 a(Activity activity) {
        return new e_2(activity);
    }

    public static e_2 b(Context context) {
        return new e_2(context);
    }

    public e_2 a(String url) {
        this.url = url;
        return this;
    }

    public e_2 a(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public void a(ImageView view) {
        a(new d(view));
    }

    public void a(final d target) {
        target.getView().setImageDrawable(placeholder);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load();
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        target.onResourceReady(new b(context.getResources(), bitmap), null);
                    }
                });
            }
        }).start();
    }

    private Bitmap load() {
        try {
            InputStream in = url.startsWith("file://") ? new FileInputStream(url.substring("file://".length()))
                    : new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
