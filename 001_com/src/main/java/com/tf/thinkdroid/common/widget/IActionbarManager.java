/*
 * Declares the calls that build an activity's actions: bar items, popup sub menu items keyed by
 * depth and group ids, and options menu entries, plus title, icon, visibility and mode switches.
 * Item state by id is inherited from IItemStateContainer, and getSubContainer exposes the popup
 * side as an ISubMenuContainer. Many overloads add optional trailing parameters, and some also
 * reorder the leading ids.
 */
package com.tf.thinkdroid.common.widget;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Puts an activity's actions on screen: action bar items, their popup sub menus and the options
 * menu, and keeps their state by action id. ActionbarManager.create picks the implementation.
 */
public interface IActionbarManager extends IItemStateContainer {

	/**
	 * The two addCheckableItem overloads read their leading ints differently. Here they are depth,
	 * then action id. In the next overload they are check group, then depth, with the action id
	 * last and boxed.
	 */
	void addCheckableItem(int depthID, int id, String name, Drawable drawable);

	void addCheckableItem(int checkGroupId, int depthID, String name, Drawable drawable, Integer actionID);

	/**
	 * Here the first int is the item id. The eight-parameter overload starts with a check group
	 * and a depth and also takes a name.
	 */
	void addColorItem(int id, Drawable drawable, boolean isSeparator, boolean separatorBefore, boolean separatorAfter, Boolean selection, boolean addColorItemSubDepth);

	void addColorItem(int checkGroupId, int depthID, String name, Drawable drawable, boolean isSeparator, boolean separatorBefore, boolean separatorAfter, Boolean selections);

	/**
	 * The overloads with an Integer id carry an action id, and those without one take none.
	 * separatorBefore and viewList are the optional extras.
	 */
	void addDepthItem(int groupID, int depthID, String caption, Drawable drawable, Integer id, boolean isSeparator);

	void addDepthItem(int groupID, int depthID, String caption, Drawable drawable, Integer id, boolean isSeparator, boolean separatorBefore);

	void addDepthItem(int groupID, int depthID, String caption, Drawable drawable, Integer id, boolean isSeparator, boolean separatorBefore, ArrayList<View> viewList);

	void addDepthItem(int groupID, int depthID, String caption, Drawable drawable, boolean isSeparator);

	void addDepthItem(int groupID, int depthID, String caption, Drawable drawable, boolean isSeparator, boolean separatorBefore);

	void addDepthItem(int groupID, int depthID, String caption, Drawable drawable, boolean isSeparator, boolean separatorBefore, ArrayList<View> viewList);

	void addGroupSeparator(int depthID);

	void addIconButton(Integer id, String title, Drawable drawable);

	void addIconButton(Integer id, String title, Drawable drawable, boolean showText);

	/**
	 * PopupItemProperties lists the entries in order, each with its own action id and parent
	 * action id. In addListItem the first int is checkItemId in one overload, and depthID plus id
	 * in the other.
	 */
	void addListGroupItem(int depthID, String caption, Drawable drawable, PopupItemProperties properties);

	void addListGroupItem(int depthID, int id, String name, Drawable drawable, PopupItemProperties properties);

	void addListItem(int checkItemId, String name, Drawable drawable, PopupItemProperties properties);

	void addListItem(int depthID, int id, String name, Drawable drawable, PopupItemProperties properties);

	void addOptionsMenuItem(int id, String title, Drawable drawable);

	void addOptionsMenuItem(int id, String title, Drawable drawable, boolean showText);

	void addOptionsSubMenuItem(int groupId, int id, String title, Drawable drawable);

	void addOptionsSubMenuItem(int groupId, int id, String title, Drawable drawable, boolean showText);

	void addSeekableItem(int checkgroupID, int depthID, String caption, Drawable drawable);

	/**
	 * The SeekbarProcessor gives the range, the side text and what a move does. The four-argument
	 * overload takes none.
	 */
	void addSeekableItem(int checkgroupID, int depthID, String caption, Drawable drawable, SeekbarProcessor sp);

	void addSeparator(Drawable drawable);

	void addSubDepthCheckableItem(int checkgroupID, int depthID, String caption, Drawable drawable);

	void addSubDepthCheckableItem(int checkgroupID, int depthID, String caption, Drawable drawable, Integer id);

	void addSubDepthDepthItem(int checkgroupID, int mainDepthID, int subDepthID, String caption, Drawable drawable, boolean isSeparator);

	void addSubDepthItems(int id, int colorViewResId, int[] colorResIds);

	void addSubDepthListItem(int checkgroupID, int depthID, String caption, Drawable drawable, PopupItemProperties properties);

	void addSubDepthTextItem(int checkgroupID, int depthID, String caption, Drawable drawable);

	void addSubDepthTextItem(int checkgroupID, int depthID, String caption, Drawable drawable, Integer id);

	void addTextItem(int checkgroupID, int depthID, String caption, Drawable drawable);

	void addTextItem(int checkgroupID, int depthID, String caption, Drawable drawable, Integer id);

	void addTitleIconButton(Integer id, String title, Drawable drawable, boolean showText);

	void createCaptionViewGroup(int groupId, String caption, int[] itemIds);

	void createCaptionViewGroup(int groupId, String caption, int[] itemIds, boolean needShowingCaptionTextView);

	View findActionbarItem(int key);

	int getActionbarVisibility();

	View getAnchor();

	/**
	 * Returns the ISubMenuContainer holding the popup sub menus, which keeps its own item state by
	 * id.
	 */
	ISubMenuContainer getSubContainer();

	void hideActionbar();

	void hideActionbarItems();

	void invalidate();

	/**
	 * Takes a UI set value, not an Android Configuration.
	 */
	void onConfigurationChanged(int uiSet);

	/**
	 * These have the same shape as the Activity callbacks of the same names, so an activity's
	 * callbacks can hand their Menu on here.
	 */
	boolean onCreateOptionsMenu(Menu menu);

	boolean onPrepareOptionsMenu(Menu menu);

	void setActionbarIcon(Drawable drawable);

	void setActionbarIcon(int resId);

	void setActionbarTitle(String title);

	void setActionbarTitleVisibility(int visibility);

	void setIcon(int id, Drawable drawable);

	void setLimitedMode(boolean mode);

	/**
	 * The listener receives an IActionbarManager and can set item state by id before the options
	 * menu shows.
	 */
	void setOnPrepareOptionsMenuListener(OnPrepareOptionsMenuListener listener);

	void setParentView(ViewGroup parent);

	void setProgressIndicatorVisibility(boolean visible, int progress);

	void setSplitMode(boolean split);

	void setTitle(int id, String title);

	void setUISet(int type);

	void setViewerMode(boolean mode);

	void showActionbar();

	void showActionbarItems();
}
