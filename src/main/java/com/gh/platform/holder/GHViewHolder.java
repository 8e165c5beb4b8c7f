package com.gh.platform.holder;

import android.content.Context;
import android.view.View;

import com.gh.utils.LogUtil;
import com.gh.utils.ResLoader;

import java.lang.reflect.Field;

/**
 * Fills each View field that a subclass declares with the view whose id name is the field's name.
 */
public class GHViewHolder {

    public GHViewHolder(View view, Context context) {
        for (Field field : getClass().getDeclaredFields()) {
            if (!View.class.isAssignableFrom(field.getType())) continue;
            try {
                field.setAccessible(true);
                field.set(this, view.findViewById(ResLoader.getId(context, field.getName())));
            } catch (Exception e) {
                LogUtil.e(e.getMessage(), e);
            }
        }
    }
}
