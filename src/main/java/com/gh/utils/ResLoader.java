/*
 * Turns resource names into ids with getIdentifier in the context's own package, then loads
 * strings, drawables and colors by those ids.
 */
package com.gh.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The SDK's resources, looked up by name in the app's package.
 */
public class ResLoader {

    /**
     * Returns 0 when no resource of that type and name exists. The loaders below pass that 0 on,
     * and Resources rejects it with NotFoundException.
     */
    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Looks among view ids.
     */
    public static int getId(Context context, String name) {
        return getId(context, "id", name);
    }

    public static int getLayout(Context context, String name) {
        return getId(context, "layout", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, "drawable", name);
    }

    public static String getString(Context context, String name) {
        return context.getString(getId(context, "string", name));
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getDrawableId(context, name));
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getId(context, "color", name));
    }
}
