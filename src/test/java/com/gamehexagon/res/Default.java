/*
 * Gives a test logo, a ColorDrawable whose color depends on full, and a ResConfig built from four
 * fixed numbers.
 */
package com.gamehexagon.res;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import com.gamehexagon.base.ResConfig;

public class Default {
	public Drawable getLogoBitmap(Context c, Boolean full) {
		return new ColorDrawable(full ? 1 : 2);
	}

	public ResConfig getResConfig() {
		return new ResConfig(640, 360, 320, 180);
	}
}
