package com.tf.thinkdroid.calc.edit.tab;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Layout of the new tab button.
 * 
 */
public final class NewTab {
	/**
	 * Tab Bounds
	 */
	Rect tabBounds = new Rect();

	/**
	 * Default and disabled tab drawables.
	 */
	Drawable dfDrawable, bgDrawable;
	Bitmap newDrawable;
	int newDrawableWidthHeight;
	int hPadding;
	int rPadding;
	int vPadding;

	/**
	 * The new-tab drawable must be a BitmapDrawable; any other type fails the cast below.
	 */
	public NewTab(EditorTabConfig tabConfig) {
		dfDrawable = tabConfig.defaultTabDrawable;
		bgDrawable = tabConfig.disableTabDrawable;
		newDrawable = ((BitmapDrawable) tabConfig.newTabDrawable).getBitmap();
		// The icon's width and height share this one fixed value rather than being read from
		// tabConfig.
		newDrawableWidthHeight = 24;
		hPadding = tabConfig.hPaddingOther;
		rPadding = tabConfig.rPaddingOther;
		vPadding = tabConfig.vPadding;
	}

	/** Returns whether the x is in the new tab area or not. */
	final boolean isIntersect(int x) {
		return tabBounds.left < x && x < tabBounds.right && tabBounds.top < tabBounds.bottom;

	}
}
