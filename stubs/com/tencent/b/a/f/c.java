package com.tencent.b.a.f;

import android.content.Context;

/**
 * Stand-in for WeChat's API factory: hands out the stand-in API {@link a_2}.
 */
public class c {

    public static a_2 a(Context context, String appId) {
        return new a_2();
    }
}
