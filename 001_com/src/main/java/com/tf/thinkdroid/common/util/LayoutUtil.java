/*
 * Builds a vertical LinearLayout root for a screen with an action bar, whose container is either
 * an ActionFrameWorkActivity or a Dialog whose context is one. The public methods go through
 * createView(container, id), which finds the activity and window; createView(activity, window,
 * ...) then makes the root, gives the container a new action bar manager and may inflate a layout
 * into it. Exceptions are printed, not thrown, so the result may be null.
 */
package com.tf.thinkdroid.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.IActionbarContainer;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;

public final class LayoutUtil {

	public static ViewGroup createRootView (IActionbarContainer actionbarContainer) {
		// -1 means nothing is inflated, leaving an empty root.
		return createView(actionbarContainer, -1);
	}
	
	public static ViewGroup createRootView (IActionbarContainer actionbarContainer, int layoutResId) {
		return createView(actionbarContainer, layoutResId);
	}
	
	private static ViewGroup createView (ActionFrameWorkActivity activity, Window window, IActionbarContainer actionbarContainer, int layoutResId){
		LinearLayout root = null;
		try {
			root = new LinearLayout(activity);
			root.setOrientation(LinearLayout.VERTICAL);
			
			IActionbarManager acrionbarManager = ActionbarManager.create(activity);
			actionbarContainer.setActionbarManager(acrionbarManager);
			
			// Before Honeycomb or on small screens the title bar is removed and the manager gets
			// root as its parent view; requestFeature has to run before the window's content is
			// set.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || AndroidUtils.isSmallScreen(activity)) {
				window.requestFeature(Window.FEATURE_NO_TITLE);
				
				acrionbarManager.setParentView(root);
			}
			
			// -1 means no layout resource to inflate
			if (layoutResId != -1) {
				activity.getLayoutInflater().inflate(layoutResId, root, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return root;
	} 
	
	
	
	private static ViewGroup createView (IActionbarContainer actionbarContainer, int layoutResId) {
		ViewGroup root = null;
		try {
			Object container = actionbarContainer.getActionbarContainer();
			
			ActionFrameWorkActivity activity = null;
			Window window = null;
			
			if (container instanceof ActionFrameWorkActivity) {
				activity = ((ActionFrameWorkActivity) container);
				window = activity.getWindow();
			} else if (container instanceof Dialog) {
				// A dialog holds no activity reference, so the activity is found through its
				// context, while the title feature goes to the dialog's own window.
				activity = findActivity((Dialog) container);
				if (activity == null) {
					throw new IllegalStateException("");
				}
				
				window = ((Dialog) container).getWindow();
			} else {
				throw new IllegalStateException(container.getClass().getName());
			}
			
			root = createView(activity, window, actionbarContainer, layoutResId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return root;
	}
	
	private static ActionFrameWorkActivity findActivity (Dialog dialog) {
		ActionFrameWorkActivity activity = null;
		try {
			Context context = dialog.getContext();
			
			// One ContextWrapper layer is removed before the type check; null is returned if no
			// ActionFrameWorkActivity is found.
			if (context instanceof ContextWrapper) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			
			if (context instanceof ActionFrameWorkActivity) {
				activity = (ActionFrameWorkActivity) context;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return activity;
	}
}
