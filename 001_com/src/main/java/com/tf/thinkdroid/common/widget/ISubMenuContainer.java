/*
 * Declares the popup side of the action bar. Sub menus are keyed by a submenu type and filled with
 * text, checkable, color, list, seekable and depth items under a parent id. They are then shown
 * for a view, switched, closed or hidden. addDepth, subDepth and initDepth take no arguments and
 * act on a depth the container tracks itself. Group ids tie items into groups, and item state by
 * id is inherited from IItemStateContainer.
 */
package com.tf.thinkdroid.common.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Holds the popup sub menus of the action bar items (see
 * {@link com.tf.thinkdroid.common.widget.popup.PopupContainer}): the items in them, their state,
 * and the depth of the page shown.
 */
public interface ISubMenuContainer extends IItemStateContainer {

	void addCheckableItem(int parentId, int actionId, String textTitle, Drawable icon);

	void addCheckableItem(int parentId, int actionId, String textTitle, Drawable icon, Integer groupId);

	void addColorItem(int submenuType, int actionID, String textName, Drawable iconDrawable, boolean themeCheck, boolean standardCheck, boolean noColorCheck, Boolean isSelected);

	void addContents(Object object);

	void addContents(Object object, int flipCount);

	void addDepth();

	/**
	 * The overloads differ by an optional boxed groupID and an optional list of flippable views.
	 * The two booleans are hasCheck, then hasRightArrow, in all four.
	 */
	void addDepthItem(int parentID, int submenuType, int actionID, String textName, Drawable iconDrawble, Integer groupID, boolean hasCheck, boolean hasRightArrow);

	void addDepthItem(int parentID, int submenuType, int actionID, String textName, Drawable iconDrawble, Integer groupID, boolean hasCheck, boolean hasRightArrow, ArrayList<View> flippableViews);

	void addDepthItem(int parentID, int submenuType, int actionID, String textName, Drawable iconDrawble, boolean hasCheck, boolean hasRightArrow);

	void addDepthItem(int parentID, int submenuType, int actionID, String textName, Drawable iconDrawble, boolean hasCheck, boolean hasRightArrow, ArrayList<View> flippableViews);

	/**
	 * The argument order is action id, then group id.
	 */
	void addGroupItem(int actionId, int groupId);

	void addGroupSeparator(int submenuType);

	void addListGroupItem(int submenuType, int actionID, String textName, Drawable iconDrawable, PopupItemProperties itemProperties);

	void addListGroupItem(int submenuType, String textName, Drawable iconDrawable, PopupItemProperties itemProperties);

	void addListItem(int submenuType, int actionID, String textName, Drawable iconDrawable, PopupItemProperties itemProperties);

	void addListItem(int submenuType, String textName, Drawable iconDrawable, PopupItemProperties itemProperties);

	void addSeekableItem(int parentId, int actionId, String textTitle, Drawable icon);

	void addSeekableItem(int parentId, int actionId, String textTitle, Drawable icon, SeekbarProcessor processor);

	void addSubDepthDepthItem(int submenuType, int parentDepthID, int actionID, String textName, Drawable iconDrawble, boolean hasRightArrow);

	/**
	 * Here the array holds item view ids; IActionbarManager.addSubDepthItems takes an array of the
	 * same type with resource ids.
	 */
	void addSubDepthItems(int submenuType, int parentDepthID, int[] itemViewIds);

	void addSubDepthListItem(int parentDepthID, int actionID, String textName, Drawable iconDrawble, PopupItemProperties prop);

	void addSubDepthTextItem(int parentDepthID, int actionID, String textName, Drawable iconDrawble, Integer groupID, boolean hasCheck);

	void addTextItem(int submenuType, int actionID, String textName, Drawable iconDrawble);

	void addTextItem(int submenuType, int actionID, String textName, Drawable iconDrawble, Integer groupID);

	boolean closeCurrentSubmenu();

	void createCaptionViewGroup(int submenuType, String captionName, int[] itemViewIds, boolean hasScrollView);

	void createPopupList(int submenuType, ViewGroup view);

	View getChild(int actionId);

	View getContentView(int submenuType);

	int getCurrentSubmenuId();

	void hideSubMenu();

	void initDepth();

	void onConfigurationChanged(int submenuID);

	void setCurrentSubmenu(int submenuId);

	/**
	 * The ISubmenuUpdateListener is told, by id, when a sub menu has been updated (closed).
	 */
	void setSubMenuListener(ISubmenuUpdateListener listener);

	void setSubmenuClosable(boolean closable);

	boolean showSubMenu(int submenuType, View view);

	void subDepth();

	/**
	 * Takes the group id first, the reverse of addGroupItem.
	 */
	void toggleGroupItem(int groupId, int actionId);

}
