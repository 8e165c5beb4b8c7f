/*
 * Scales view sizes from a 1280 x 720 design to the screen. on() wraps a view, the setters record
 * which sizes to set, and builder() converts each recorded size and writes it into the view's
 * existing layout params. Any size left unset keeps its layout value.
 */
package com.gh.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes given in design units (a 1280 x 720 design) scaled to the screen: SCREEN scales widths by
 * the screen's width and heights by its height; WINDOWS scales both by the smaller of the two
 * factors, so that a window keeps its proportions.
 */
public class GHFixHelper {

    public enum ViewType {
        SCREEN, WINDOWS
    }

    private static final float DESIGN_WIDTH = 1280F;
    private static final float DESIGN_HEIGHT = 720F;

    private final View view;
    /**
     * Boxed, so null means not set, and builder() leaves such values untouched.
     */
    private Float width;
    private Float height;
    private Float marginLeft;

    private GHFixHelper(View view) {
        this.view = view;
    }

    public static GHFixHelper on(View view) {
        return new GHFixHelper(view);
    }

    public GHFixHelper setWidth(float width) {
        this.width = width;
        return this;
    }

    public GHFixHelper setHeight(float height) {
        this.height = height;
        return this;
    }

    public GHFixHelper setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }

    public void builder(ViewType type) {
        Context context = view.getContext();
        // Reuses the view's current params, so the view must already have them from its parent or
        // its layout.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (width != null) {
            lp.width = (int) fix(context, type, width, true);
        }
        if (height != null) {
            lp.height = (int) fix(context, type, height, false);
        }
        // A margin needs MarginLayoutParams; params of any other kind fail the cast.
        if (marginLeft != null) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = (int) fix(context, type, marginLeft, true);
        }
        view.setLayoutParams(lp);
    }

    /**
     * On a 2400 x 1080 screen, WINDOWS scales by min(1.875, 1.5) = 1.5, so 640 x 360 becomes 960 x
     * 540 and keeps 16:9. SCREEN would give 1200 x 540 instead. builder() then truncates the
     * result to an int.
     */
    private static float fix(Context context, ViewType type, float size, boolean isWidth) {
        if (type == ViewType.WINDOWS) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return size * Math.min(dm.widthPixels / DESIGN_WIDTH, dm.heightPixels / DESIGN_HEIGHT);
        }
        return isWidth ? getFixWidth(context, size) : getFixHeight(context, size);
    }

    public static float getFixWidth(Context context, float width) {
        return width * context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    public static float getFixHeight(Context context, float height) {
        return height * context.getResources().getDisplayMetrics().heightPixels / DESIGN_HEIGHT;
    }
}
