/*
 * Builds rounded solid-color backgrounds, either alone or as a normal and pressed pair combined
 * through UiUtils.
 */
package com.welvaren.sdk.base.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.welvaren.sdk.base.ui.UiUtils;

public class DrawableUtils {

	public static Drawable createSelectorDrawable(int r, int normalColor, int pressedColor) {
		Drawable normal = createGradientDrawable(r, normalColor);
		Drawable pressed = createGradientDrawable(r, pressedColor);
		Drawable d = UiUtils.createStateDrawable(normal, pressed);
		return d;
	}
	
	public static GradientDrawable createGradientDrawable(int r, int color) {
		// The same color at both gradient ends gives a solid fill; r is in dp and is converted to
		// pixels for the corner radius.
		GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {color, color});
		float radius = UiUtils.dip2px(r);
		d.setCornerRadius(radius);
		return d;
	}
	
}
