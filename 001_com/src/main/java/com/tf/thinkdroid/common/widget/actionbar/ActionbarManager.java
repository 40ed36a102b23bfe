/*
 * Gives an activity one action-bar API backed by either the platform bar or a custom one. The
 * static create picks the subclass from API level and screen size, and the base class routes each
 * call to one of two stores. Action-bar buttons and options-menu entries go to an ItemContainer
 * built in the constructor. List, text, seek, color and depth entries go to mSubMenuContainer,
 * which this class leaves unset, so it must be assigned before those calls. State reads and writes
 * first ask the item container for an id's type to pick which store answers, and many interface
 * methods here have empty bodies.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Menu;
import android.view.View;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.IItemStateContainer;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.OnPrepareOptionsMenuListener;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.SeekbarProcessor;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;

import java.util.ArrayList;

public abstract class ActionbarManager implements IActionbarManager {

	/**
	 * Created in the constructor; it holds action-bar buttons and options-menu items, and every
	 * type lookup for an id goes through it, even for type 3 items that the sub menu container
	 * keeps.
	 */
	protected ItemContainer mItemContainer;
	/**
	 * Null until assigned elsewhere; every forwarder that calls it, and every state call on a type
	 * 3 item, dereferences it directly.
	 */
	protected ISubMenuContainer mSubMenuContainer;

	protected int mUiSetType = 0;
	protected boolean mShowActionbarItems = false;
	protected String mActionbarTitle = "";

	/**
	 * Set by setLimitedMode and setViewerMode; turning either one on refreshes the action bar
	 * title visibility.
	 */
	protected boolean mIsLimitedMode = false;
	protected boolean mIsViewerMode = false;

	protected OnPrepareOptionsMenuListener mOptionsMenuListener;

	protected ActionFrameWorkActivity mActivity;

	/**
	 * Only the item container is built here, so buttons and options-menu items can be added at
	 * once, while sub menu additions wait for mSubMenuContainer.
	 */
	public ActionbarManager(ActionFrameWorkActivity activity) {
		mActivity = activity;
		mItemContainer = new ItemContainer(activity);
	}

	/**
	 * The platform bar is used on Honeycomb (API 11) or newer when the screen is not small,
	 * otherwise the TF bar; for example API 10 on any screen, or API 14 on a small screen, both
	 * get TFActionbarManager. The popup dimension helper's shared resources are set on every call
	 * before either manager is built.
	 */
	public static ActionbarManager create(ActionFrameWorkActivity activity) {
		ActionbarManager actionbarManager = null;
		TFPopupDimensUtil.resource = activity.getResources();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !AndroidUtils.isSmallScreen(activity)) {
			actionbarManager = new AndroidActionbarManager(activity);
		} else {
			actionbarManager = new TFActionbarManager(activity);
		}
		return actionbarManager;
	}

	/**
	 * Always builds a TFActionbarManager bound to the calc_actionbar view id, whatever the API
	 * level or screen size.
	 */
	public static ActionbarManager createTFActionbarManager(ActionFrameWorkActivity activity, int checkedItemID) {
		ActionbarManager actionbarManager = null;
		actionbarManager = new TFActionbarManager(activity, R.id.calc_actionbar);
		return actionbarManager;
	}

	/**
	 * Any type other than 1 to 5 yields null, and the state methods below call into the result
	 * without a null check, so an unmapped id throws NullPointerException.
	 */
	private IItemStateContainer getItemStateContainer(int itemID){
		IItemStateContainer container = null;
		// item type 3 is kept by the sub menu container, the others by the item container
		switch (mItemContainer.getItemType(itemID)) {
		case 1:
		case 2:
		case 4:
		case 5:
			container = mItemContainer;
			break;

		case 3:
			container = mSubMenuContainer;
			break;
		default:
			
			break;
		}
		return container;
	}
	
	/**
	 * Installs a touch listener on the actionbar home button (API level 11 and above).
	 * @param activity - the activity containing the actionbar
	 * @param listener - not used; a HomeButtonTouchListener is installed instead.
	 */
	public static void setHomeButtonAction(final Activity activity, View.OnTouchListener listener) {
		// Below API 11 nothing is installed, and when the activity has no android.R.id.home view
		// the call also does nothing.
		if (11 <= Build.VERSION.SDK_INT) {
			final View homeBtn = activity.findViewById(android.R.id.home);
			if (homeBtn != null) {
				homeBtn.setOnTouchListener(new HomeButtonTouchListener(activity));
			}
		}
	}

	@Override
	public void addCheckableItem(int depthID, int id, String name, Drawable drawable) {
		// do nothing
	}

	@Override
	public void addCheckableItem(int checkGroupId, int depthID, String name, Drawable drawable, Integer actionID) {
		// do nothing
	}

	@Override
	public void addColorItem(int checkGroupId, int depthID, String name, Drawable drawable, boolean isSeparator,
			boolean separatorBefore, boolean separatorAfter, Boolean selections) {
		// Goes to the sub menu container, unlike the overload below that goes to the item
		// container.
		mSubMenuContainer.addColorItem(checkGroupId, depthID, name, drawable, isSeparator, separatorBefore,
				separatorAfter, selections);
	}

	@Override
	public void addColorItem(int id, Drawable drawable, boolean isSeparator, boolean separatorBefore,
			boolean separatorAfter, Boolean selection, boolean addColorItemSubDepth) {
		// This overload stores a scribble-pad color entry in the item container rather than in the
		// sub menu container.
		mItemContainer.addScribblePadColorItem(id, drawable, isSeparator, separatorBefore, separatorAfter, selection,
				addColorItemSubDepth);
	}

	@Override
	public void addDepthItem(int groupID, int depthID, String caption, Drawable drawable, Integer id,
			boolean isSeparator) {
		// do nothing
	}

	@Override
	public void addDepthItem(int groupID, int depthID, String caption, Drawable drawable, Integer id,
			boolean isSeparator, boolean separatorBefore) {
		// do nothing
	}

	@Override
	public void addDepthItem(int groupID, int depthID, String caption, Drawable drawable, Integer id,
			boolean isSeparator, boolean separatorBefore, ArrayList<View> viewList) {
		// groupID is passed twice to the sub menu container; only the depth-item overloads that
		// take a view list forward anything, the shorter ones do nothing.
		mSubMenuContainer.addDepthItem(groupID, groupID, depthID, caption, drawable, id, isSeparator,
				separatorBefore, viewList);
	}

	@Override
	public void addDepthItem(int groupID, int depthID, String caption, Drawable drawable, boolean isSeparator) {
		// do nothing
	}

	@Override
	public void addDepthItem(int groupID, int depthID, String caption, Drawable drawable, boolean isSeparator,
			boolean separatorBefore) {
		// do nothing
	}

	@Override
	public void addDepthItem(int groupID, int depthID, String caption, Drawable drawable, boolean isSeparator,
			boolean separatorBefore, ArrayList<View> viewList) {
		mSubMenuContainer.addDepthItem(groupID, groupID, depthID, caption, drawable, isSeparator, separatorBefore,
				viewList);
	}

	@Override
	public void addGroupSeparator(int depthID) {
		// do nothing
	}

	@Override
	public void addIconButton(Integer id, String title, Drawable drawable) {
		// The title is also registered under the id in PopupContainer's caption table, which the
		// options-menu methods do not do.
		mItemContainer.addActionbarItem(id, title, drawable, false);
		PopupContainer.putCaptionName(id, title);
	}

	@Override
	public void addIconButton(Integer id, String title, Drawable drawable, boolean showText) {
		mItemContainer.addActionbarItem(id, title, drawable, showText);
		PopupContainer.putCaptionName(id, title);
	}

	@Override
	public void addListGroupItem(int depthID, int id, String name, Drawable drawable, PopupItemProperties properties) {
		// do nothing
	}

	@Override
	public void addListGroupItem(int depthID, String caption, Drawable drawable, PopupItemProperties properties) {
		// do nothing
	}

	@Override
	public void addListItem(int depthID, int id, String name, Drawable drawable, PopupItemProperties properties) {
		mSubMenuContainer.addListItem(depthID, id, name, drawable, properties);
	}

	@Override
	public void addListItem(int checkItemId, String name, Drawable drawable, PopupItemProperties properties) {
		mSubMenuContainer.addListItem(checkItemId, name, drawable, properties);
	}

	@Override
	public void addOptionsMenuItem(int id, String title, Drawable drawable) {
		// Top-level options-menu items always use group 0; addOptionsSubMenuItem passes its own
		// group id instead.
		mItemContainer.addMenuItem(0, id, title, drawable, false);
	}

	@Override
	public void addOptionsMenuItem(int id, String title, Drawable drawable, boolean showText) {
		mItemContainer.addMenuItem(0, id, title, drawable, showText);
	}

	@Override
	public void addOptionsSubMenuItem(int groupId, int id, String title, Drawable drawable) {
		mItemContainer.addMenuItem(groupId, id, title, drawable, false);
	}

	@Override
	public void addOptionsSubMenuItem(int groupId, int id, String title, Drawable drawable, boolean showText) {
		mItemContainer.addMenuItem(groupId, id, title, drawable, showText);
	}

	@Override
	public void addSeekableItem(int checkgroupID, int depthID, String caption, Drawable drawable) {
		mSubMenuContainer.addSeekableItem(checkgroupID, depthID, caption, drawable);
	}

	@Override
	public void addSeekableItem(int checkgroupID, int depthID, String caption, Drawable drawable, SeekbarProcessor sp) {
		mSubMenuContainer.addSeekableItem(checkgroupID, depthID, caption, drawable, sp);
	}

	@Override
	public void addSeparator(Drawable drawable) {
		// do nothing
	}

	@Override
	public void addSubDepthCheckableItem(int checkgroupID, int depthID, String caption, Drawable drawable) {
		// do nothing
	}

	@Override
	public void addSubDepthCheckableItem(int checkgroupID, int depthID, String caption, Drawable drawable, Integer id) {
		// do nothing
	}

	@Override
	public void addSubDepthDepthItem(int checkgroupID, int mainDepthID, int subDepthID, String caption,
			Drawable drawable, boolean isSeparator) {
		// do nothing
	}

	@Override
	public void addSubDepthItems(int id, int colorViewResId, int[] colorResIds) {
		// do nothing
	}

	@Override
	public void addSubDepthListItem(int checkgroupID, int depthID, String caption, Drawable drawable,
			PopupItemProperties properties) {
		// do nothing
	}

	@Override
	public void addSubDepthTextItem(int checkgroupID, int depthID, String caption, Drawable drawable) {
		// do nothing
	}

	@Override
	public void addSubDepthTextItem(int checkgroupID, int depthID, String caption, Drawable drawable, Integer id) {
		// do nothing
	}

	@Override
	public void addTextItem(int checkgroupID, int depthID, String caption, Drawable drawable) {
		mSubMenuContainer.addTextItem(checkgroupID, depthID, caption, drawable);
	}

	@Override
	public void addTextItem(int checkgroupID, int depthID, String caption, Drawable drawable, Integer id) {
		mSubMenuContainer.addTextItem(checkgroupID, depthID, caption, drawable, id);
	}

	@Override
	public void addTitleIconButton(Integer id, String title, Drawable drawable, boolean showText) {
		// Stored exactly like addIconButton with showText, so title-bar buttons share the ordinary
		// action-bar item list and caption table.
		mItemContainer.addActionbarItem(id, title, drawable, showText);
		PopupContainer.putCaptionName(id, title);
	}

	@Override
	public void createCaptionViewGroup(int groupId, String caption, int[] itemIds) {
		// do nothing	
	}

	@Override
	public void createCaptionViewGroup(int groupId, String caption, int[] itemIds, boolean needShowingCaptionTextView) {
		// do nothing		
	}

	@Override
	public int getItemVisibility(int id) {
		// Like the other state getters and setters, this relies on getItemStateContainer mapping
		// the id's type, so unknown ids throw.
		return getItemStateContainer(id).getItemVisibility(id);
	}

	@Override
	public Object getSelected(int id) {
		return getItemStateContainer(id).getSelected(id);
	}

	@Override
	public ISubMenuContainer getSubContainer() {
		return mSubMenuContainer;
	}

	@Override
	public Boolean isEnabled(int id) {
		return getItemStateContainer(id).isEnabled(id);
	}

	public boolean isLimitedMode() {
		return mIsLimitedMode;
	}

	@Override
	public Boolean isSelected(int id) {
		return getItemStateContainer(id).isSelected(id);
	}

	/**
	 * Gives the registered listener a chance to update item states before the menu shows; the Menu
	 * argument is not read and true is always returned, so the menu is displayed.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (mOptionsMenuListener != null) {
			mOptionsMenuListener.onPrepareOptionsMenu(this);
		}
		return true;
	}

	@Override
	public void setEnabled(int id, boolean isEnabled) {
		getItemStateContainer(id).setEnabled(id, isEnabled);
	}

	@Override
	public void setIcon(int id, Drawable drawable) {
		// Type 3 items are skipped silently because only the item container changes icons; every
		// other type, including unknown ones, is passed to setItemIcon.
		int itemType = mItemContainer.getItemType(id);
		if (itemType != 3) {
			mItemContainer.setItemIcon(id, drawable);
		}
	}

	@Override
	public void setItemVisibility(int id, int visibility) {
		getItemStateContainer(id).setItemVisibility(id, visibility);
	}

	public void setLimitedMode(boolean isLimitedMode) {
		mIsLimitedMode = isLimitedMode;
		// Only switching on refreshes the title, passing the current Configuration orientation
		// constant; switching off leaves the title visibility as it is.
		if (mIsLimitedMode) {
			setActionbarTitleVisibility(mActivity.getResources().getConfiguration().orientation);
		}
	}

	@Override
	public void setOnPrepareOptionsMenuListener(OnPrepareOptionsMenuListener listener) {
		mOptionsMenuListener = listener;
	}

	@Override
	public void setSelected(int id, Object selected) {
		getItemStateContainer(id).setSelected(id, selected);
	}

	@Override
	public void setSelected(int id, boolean selected) {
		getItemStateContainer(id).setSelected(id, selected);
	}

	public void setSplitMode(boolean support) {
		// do nothing
	}

	@Override
	public void setTitle(int id, String title) {
		// Same rule as setIcon: type 3 items keep their title, every other id goes to the item
		// container.
		int itemType = mItemContainer.getItemType(id);
		if (itemType != 3) {
			mItemContainer.setItemText(id, title);
		}
	}

	@Override
	public void setUISet(int type) {
		mUiSetType = type;
	}

	public void setViewerMode(boolean isViewerMode) {
		mIsViewerMode = isViewerMode;
		// Mirrors setLimitedMode: only turning viewer mode on refreshes the title visibility for
		// the current orientation.
		if (mIsViewerMode) {
			setActionbarTitleVisibility(mActivity.getResources().getConfiguration().orientation);
		}
	}
}
