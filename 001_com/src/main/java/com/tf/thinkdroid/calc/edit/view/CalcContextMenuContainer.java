/*
 * Closes the context menu that is currently showing in Calc, and can reset the container by first
 * closing that menu and then emptying its inherited context-menu and view maps.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;

import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;
import com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu;

public final class CalcContextMenuContainer extends ContextMenuContainer {

	
	public CalcContextMenuContainer(Context context, int viewId) {
		super(context, viewId);
	}

	/**
	 * Dismiss current Context Menu in Calc. 
	 */
	public final void dismissCurrentCalcContextMenu() {
		TFContextMenu contextMenu = getCurrentContextMenu();
		// If no current menu is returned (null), nothing is dismissed.
		if (contextMenu != null) {
			contextMenu.dismiss();
		}
	}

	/** {@inheritDoc} */
	@Override
	public final TFContextMenu getContextMenu(int viewId) {
		return super.getContextMenu(viewId);
	}
	
	public final void initContextMenuWithDismissCurrentContextMenu()
	{
		dismissCurrentCalcContextMenu();
		
		// The current menu is closed before the maps are emptied.
		mContextMenus.clear();
        mViewMap.clear();
	}
}
