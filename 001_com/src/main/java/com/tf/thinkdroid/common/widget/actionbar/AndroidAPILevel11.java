/*
 * Reaches the activity's action bar and its options-menu invalidation through reflection rather
 * than direct calls. The bar object is fetched once through the activity's getActionBar and kept,
 * and each wrapper looks up its Method on first use and caches it. Every reflection failure is
 * printed and swallowed, so these calls never throw; a failed lookup leaves its cache null and is
 * retried on the next call.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

public final class AndroidAPILevel11 
{
	protected Activity mActivity;
	protected Object mActionBar; 

	protected Method mActionBarHide;
	protected Method mActionBarShow;
	protected Method mActionBarGetDisplayOptions;
	protected Method mActionBarSetDisplayOptions;
	protected Method mInvalidateOptionsMenu;
	
    public AndroidAPILevel11(Activity activity) {
		mActivity = activity;
	}

	/**
	 * The bar is fetched on first lookup; if getActionBar returns null, the result is null and
	 * nothing is cached, so the next lookup asks again. Methods are resolved on the runtime class
	 * of the returned bar, public lookup first.
	 */
	private Method findActionBarMethod(String methodName, Class<?>...classes) {
		Method actionBar = null;
		
		try {
			if (mActionBar == null) {
				Method meth = mActivity.getClass().getMethod("getActionBar");
				Log.d("AndroidAPILevel11", "getActionBar:" + meth);
	
				if (meth != null) {
					mActionBar = meth.invoke(mActivity);
					Log.d("AndroidAPILevel11", "mActionBar:" + mActionBar);
				}
			}
			
			if (mActionBar != null) {
				Class<?> actionBarClass = mActionBar.getClass();
				Log.d("AndroidAPILevel11", "actionBar class:" + actionBarClass);
				actionBar = actionBarClass.getMethod(methodName, classes);
				if (actionBar == null) {
					Log.d("AndroidAPILevel11", "actionBar method is null. using declaredMethod");
					actionBar = actionBarClass.getDeclaredMethod(methodName, classes);
				}
	
				Log.d("AndroidAPILevel11", "actionBar:" + actionBar);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return actionBar;
	}

	/**
	 * return an int of bits that are enabled for display
	 */
	public final int getDisplayOptions() {
		// Returns 0 when the method cannot be found or invoked, since the null Method or failed
		// unboxing throws into the catch and o keeps its initial value.
		int o = 0;
		
		try {
			if (mActionBarGetDisplayOptions == null) {
				mActionBarGetDisplayOptions = findActionBarMethod("getDisplayOptions");
			}
			o = (Integer) mActionBarGetDisplayOptions.invoke(mActionBar);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return o;
	}
	
	/** Hide the ActionBar. */
	public final void hide() {
		try {
			if (mActionBarHide == null) {
				mActionBarHide = findActionBarMethod("hide");
			}
			mActionBarHide.invoke(mActionBar);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Invoked on the activity itself, not on the bar, so it does not depend on getActionBar
	 * returning an object.
	 */
	public final void invalidateOptionsMenu() {
		if (mInvalidateOptionsMenu == null) {
			try {
				mInvalidateOptionsMenu = mActivity.getClass().getMethod("invalidateOptionsMenu");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			mInvalidateOptionsMenu.invoke(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Set the display options of the ActionBar.
	 * @param options
	 */
	public final void setDisplayOptions(int options) {
		try {
			if (mActionBarSetDisplayOptions == null) {
				// The int parameter type must match the real signature; invoke boxes options and
				// unboxes it back to int for the call.
				mActionBarSetDisplayOptions = findActionBarMethod("setDisplayOptions", int.class);
			}
			mActionBarSetDisplayOptions.invoke(mActionBar, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Show the ActionBar if it is not already showing. */	
	public final void show() {
		try {
			if (mActionBarShow == null) {
				mActionBarShow = findActionBarMethod("show");
			}
			mActionBarShow.invoke(mActionBar);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
