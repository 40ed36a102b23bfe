package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Dims or clears every drawable a subclass reports by setting the same alpha on each. The opacity
 * levels can be changed per instance.
 */
public abstract class DimmedTimeOutView extends LinearLayout {

	/**
	 * These values go straight to Drawable.setAlpha, whose range is 0 to 255. For example,
	 * OPACITY_CLEAR (100) gives about 39% alpha and OPACITY_DIMMED (20) about 8%.
	 */
	public static final int	OPACITY_DIMMED	= 20;
	public static final int	OPACITY_HALF	= 50;
	public static final int	OPACITY_CLEAR	= 100;

	private int				mDimmedOpacity	= OPACITY_DIMMED;
	private int				mClearOpacity	= OPACITY_CLEAR;

	public DimmedTimeOutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DimmedTimeOutView(Context context) {
		super(context);
	}

	public void setDimmedOpacity(int _dimmedOpacity) {
		mDimmedOpacity = _dimmedOpacity;
	}

	public void setClearOpacity(int _clearOpacity) {
		mClearOpacity = _clearOpacity;
	}


	/**
	 * Make the status component opacity as dimmed.
	 * 
	 */
	public void toDimmed() {
		// The list is fetched again on every call. Each entry must be non-null, because setAlpha
		// is called on it directly.
		List<Drawable> al = getAllDrawables();
		for (Drawable d : al) {
			d.setAlpha(mDimmedOpacity);
			d.invalidateSelf();
		}
	}

	/**
	 * Make the status component opacity as clear.
	 */
	public void toClear() {
		List<Drawable> al = getAllDrawables();
		for (Drawable d : al) {
			d.setAlpha(mClearOpacity);
			d.invalidateSelf();
		}
	}


	/**
	 * Subclass should provide All drawables for this view to locate how to get resources.
	 * <ul>
	 * <li>View.getBackground</li>
	 * <li>View.findViewbyId(@@).getBackground</li>
	 * <li>View.findViewbyId(@@).getDrawable</li>
	 * </ul>
	 * 
	 * @return list of all drawables of this view.
	 */
	protected abstract List<Drawable> getAllDrawables();
}
