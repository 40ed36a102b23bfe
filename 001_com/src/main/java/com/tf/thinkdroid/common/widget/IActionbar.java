/*
 * Declares the calls that build and update an in-app action bar view: adding items by id, showing
 * or hiding them, setting the title and icons, and switching modes. Item state by id is inherited
 * from IItemStateContainer.
 */
package com.tf.thinkdroid.common.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The in-app action bar view that {@link com.tf.thinkdroid.common.widget.actionbar.TFActionbarManager}
 * drives.
 */
public interface IActionbar extends IItemStateContainer {

	/**
	 * Its parameters differ from those of IActionbarManager.addColorItem, so the boolean positions
	 * are not interchangeable.
	 */
	void addColorItem(int id, Drawable icon, boolean withArrow, boolean hasClickedEvent, boolean isVisible,
			Boolean isMonochrome, boolean withClick);

	void addIconButton(int id, String tooltip, Drawable icon);

	void addSeparator(Drawable image);

	void addTitleIconButton(int id, String tooltip, Drawable image);

	View findActionItemById(int id);

	void hideActionbarItems();

	void invalidate();

	void onCongifurationChanged(int newConfig);

	void setActionbarTitle(String title);

	void setActionbarTitleVisibility(int orientation);

	void setIcon(int itemId, Drawable icon);

	/**
	 * Overloads the inherited id-based setItemVisibility; this one takes the item view itself.
	 */
	void setItemVisibility(View v, int toVisible);

	void setLimitedMode(boolean isLimitedMode);

	void setProgressIndicatorVisibility(boolean visible, int phaseId);

	void setSplitMode(boolean isSplitMode);

	void setTitleImage(Drawable drawable);

	void setTitleImage(int resid);

	void setUISet(int uiSetType);

	void setViewerMode(boolean isViewerMode);

	void showActionbarItems();
}
