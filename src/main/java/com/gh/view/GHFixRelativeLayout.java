package com.gh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout of the SDK's layouts, sized through GHFixHelper.
 */
public class GHFixRelativeLayout extends RelativeLayout {

    public GHFixRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
