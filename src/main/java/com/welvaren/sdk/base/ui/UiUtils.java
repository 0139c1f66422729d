package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * Screen metrics, dp conversion and the SDK's images, which ship on the classpath under assets/.
 */
public class UiUtils {
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/**
	 * Until init runs, density is 1 and dp returns its argument rounded.
	 */
	private static float density = 1f;
	private static Resources resources = null;

	/**
	 * Reads the screen size and density; call it before any conversion.
	 */
	public static void init(Context context) {
		resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * dp to pixels, rounded.
	 */
	public static int dp(float dp) {
		// Adding 0.5 before the cast rounds to nearest for non-negative input: 17 dp at density
		// 1.5 is 25.5, giving 26.
		return (int) (dp * density + 0.5f);
	}

	public static int dip(float dp) {
		return dp(dp);
	}

	public static int dip2px(float dp) {
		return dp(dp);
	}

	public static int dp2px(float dp) {
		return dp(dp);
	}

	public static int scale(float dp) {
		return dp(dp);
	}

	/**
	 * Loads assets/name from the classpath; null when there is no such image.
	 */
	public static Drawable loadDrawable(String name) {
		// Read through the class loader from the jar's assets/ folder, not through the
		// AssetManager.
		InputStream in = UiUtils.class.getClassLoader().getResourceAsStream("assets/" + name);
		if (in == null) {
			return null;
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// An undecodable stream yields null, like a missing image.
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
		} finally {
			// A close failure is ignored; the result is already decided.
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	public static Drawable getDrawable(String name) {
		return loadDrawable(name);
	}

	public static Drawable pressedDrawable(String normal, String pressed) {
		return createStateDrawable(loadDrawable(normal), loadDrawable(pressed));
	}

	/**
	 * Shows pressed while pressed, checked or selected, and normal otherwise.
	 */
	public static Drawable createStateDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable d = new StateListDrawable();
		// A StateListDrawable uses the first state set that matches, so the empty set, which
		// matches everything, must come last.
		d.addState(new int[] { android.R.attr.state_pressed }, pressed);
		d.addState(new int[] { android.R.attr.state_checked }, pressed);
		d.addState(new int[] { android.R.attr.state_selected }, pressed);
		d.addState(new int[0], normal);
		return d;
	}

	/**
	 * Text colours in the same states as createStateDrawable.
	 */
	public static ColorStateList createColorStateList(int normal, int pressed) {
		// Same order as createStateDrawable, with the catch-all empty set last.
		return new ColorStateList(new int[][] { { android.R.attr.state_pressed },
				{ android.R.attr.state_checked }, { android.R.attr.state_selected }, {} },
				new int[] { pressed, pressed, pressed, normal });
	}

	public static ColorStateList colorStateList(int normal, int pressed) {
		return createColorStateList(normal, pressed);
	}

	public static ColorStateList stateColors(int normal, int pressed) {
		return createColorStateList(normal, pressed);
	}

	/**
	 * heightPx high and as wide as the image's aspect gives; WRAP_CONTENT wide without an image.
	 */
	public static LinearLayout.LayoutParams linearParams(Drawable d, int heightPx) {
		return new LinearLayout.LayoutParams(scaledWidth(d, heightPx), heightPx);
	}

	public static LinearLayout.LayoutParams createLayoutParams(Drawable d, int heightDp) {
		return linearParams(d, dp(heightDp));
	}

	public static FrameLayout.LayoutParams frameParams(Drawable d, int heightDp) {
		return new FrameLayout.LayoutParams(scaledWidth(d, dp(heightDp)), dp(heightDp));
	}

	private static int scaledWidth(Drawable d, int heightPx) {
		// A null image or zero height would divide by zero, so the width falls back to
		// WRAP_CONTENT.
		if (d == null || d.getIntrinsicHeight() <= 0) {
			return LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		// Integer arithmetic truncates: a 200 x 50 image at 88 px high gives 352 px wide.
		return d.getIntrinsicWidth() * heightPx / d.getIntrinsicHeight();
	}
}
