package com.gh.core;

import android.content.Context;

/**
 * Base of the screens' actions; ViewUtilV2.initView creates them.
 */
public class GHBaseActionV2 extends GBaseAction {

    public GHBaseActionV2(Context context) {
        super(context);
    }
}
