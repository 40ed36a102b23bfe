package com.tf.thinkdroid.common.widget.actionbar;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.actionitem.TouchColorButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchIconButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchItem;
import com.tf.thinkdroid.common.widget.ISubmenuUpdateListener;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;

import java.util.Enumeration;

/**
 * The action bar manager on the platform's action bar (API 11 and above, screens that are not
 * small). Action bar items become menu items shown in the bar, each with a touch item as its
 * action view (an icon button, or a colour button for colour items), so a touch opens the item's
 * sub menu or runs its action as on the in-app bar. Options menu items go to the overflow menu.
 * Item property changes reach the touch item at once and rebuild the menu.
 */
public final class AndroidActionbarManager extends ActionbarManager {

	private View mAnchor;

	public AndroidActionbarManager(ActionFrameWorkActivity activity) {
		super(activity);
		mSubMenuContainer = new PopupContainer(activity, 0);
		mSubMenuContainer.setSubMenuListener(new SubmenuListener());
		mItemContainer.addItemStateChangeListener(new ItemPropertyHandler());
	}

	private void addMenuItem(Menu menu, int id) {
		// Group and order are 0 for every item, so items appear in the order they are added.
		MenuItem item = menu.add(0, id, 0, mItemContainer.getItemText(id));
		item.setIcon(mItemContainer.getItemIcon(id));
		item.setEnabled(mItemContainer.isEnabled(id).booleanValue());
		item.setVisible(mItemContainer.getItemVisibility(id) == View.VISIBLE);
		// Only items with an action of their own get a click listener.
		if (mItemContainer.hasItemSpecificAction(id)) {
			item.setOnMenuItemClickListener(mActivity.getAction(id));
		}
	}

	/**
	 * The touch item shown in the bar for an action bar item, made on first use and kept as the
	 * item's custom view.
	 */
	private View getItemView(int id) {
		View view = mItemContainer.getItemCustomView(id);
		// Made once per item and stored in the container, so property changes and
		// findActionbarItem reach the same view.
		if (view == null) {
			Drawable icon = mItemContainer.getItemIcon(id);
			TouchItem item;
			if (mItemContainer.getItemType(id) == 2) {
				item = new TouchColorButton(mActivity, null, id, null, icon,
						mItemContainer.isItemColorNone(id), mItemContainer.isItemColorTransparency(id),
						mItemContainer.isItemColorAutomatic(id), mItemContainer.isSelectedItemVisible(id),
						mItemContainer.isItemCustomView(id));
			} else {
				item = new TouchIconButton(mActivity, Integer.valueOf(id), mItemContainer.getItemText(id), icon);
			}
			item.setEnabled(mItemContainer.isEnabled(id).booleanValue());
			Object selected = mItemContainer.getSelected(id);
			if (selected != null) {
				item.setSelected(selected);
			}
			mItemContainer.setItemCustomView(id, item);
			view = item;
		}
		return view;
	}

	private ActionBar getActionBar() {
		return mActivity.getActionBar();
	}

	private void refreshTitle(boolean visible) {
		ActionBar actionBar = getActionBar();
		if (actionBar == null) {
			return;
		}
		String title = mActionbarTitle;
		// In limited mode the postfix string follows the title after one space.
		if (mIsLimitedMode) {
			title = title + " " + mActivity.getString(R.string.actionbar_limited_mode_title_postfix);
		}
		actionBar.setTitle(title);
		// The title text is set even while hidden, so showing it later needs no new text.
		actionBar.setDisplayShowTitleEnabled(visible);
	}

	/**
	 * Depth items go to the sub menu container under their parent, as on the in-app bar.
	 */
	@Override
	public void addDepthItem(int parent, int itemId, String text, Drawable icon, Integer unselectedIcon,
			boolean disable) {
		// Without a rootAdd argument, the item is added with rootAdd true.
		mSubMenuContainer.addDepthItem(parent, parent, itemId, text, icon, unselectedIcon, disable, true);
	}

	@Override
	public void addDepthItem(int parent, int itemId, String text, Drawable icon, Integer unselectedIcon,
			boolean disable, boolean rootAdd) {
		mSubMenuContainer.addDepthItem(parent, parent, itemId, text, icon, unselectedIcon, disable, rootAdd);
	}

	@Override
	public void addDepthItem(int parent, int itemId, String text, Drawable icon, boolean disable) {
		mSubMenuContainer.addDepthItem(parent, parent, itemId, text, icon, disable, true);
	}

	@Override
	public void addDepthItem(int parent, int itemId, String text, Drawable icon, boolean disable, boolean rootAdd) {
		mSubMenuContainer.addDepthItem(parent, parent, itemId, text, icon, disable, rootAdd);
	}

	/**
	 * List group items go to the sub menu container under their parent, as on the in-app bar.
	 */
	@Override
	public void addListGroupItem(int parentId, int id, String text, Drawable icon, PopupItemProperties itemProperties) {
		mSubMenuContainer.addListGroupItem(parentId, id, text, icon, itemProperties);
	}

	@Override
	public void addListGroupItem(int id, String text, Drawable icon, PopupItemProperties itemProperties) {
		mSubMenuContainer.addListGroupItem(id, text, icon, itemProperties);
	}

	/**
	 * Sub depth items go into their depth item's page, as on the in-app bar.
	 */
	@Override
	public void addSubDepthCheckableItem(int parent, int itemId, String text, Drawable icon) {
		mSubMenuContainer.addSubDepthTextItem(parent, itemId, text, icon, null, true);
	}

	@Override
	public void addSubDepthCheckableItem(int parent, int itemId, String text, Drawable icon, Integer unselectedIcon) {
		mSubMenuContainer.addSubDepthTextItem(parent, itemId, text, icon, unselectedIcon, true);
	}

	@Override
	public void addSubDepthListItem(int parent, int itemId, String text, Drawable icon,
			PopupItemProperties itemProperties) {
		mSubMenuContainer.addSubDepthListItem(parent, itemId, text, icon, itemProperties);
	}

	@Override
	public View findActionbarItem(int key) {
		return mItemContainer.getItemCustomView(key);
	}

	@Override
	public int getActionbarVisibility() {
		ActionBar actionBar = getActionBar();
		// Without a platform action bar this reports GONE.
		return (actionBar != null && actionBar.isShowing()) ? View.VISIBLE : View.GONE;
	}

	/**
	 * A view of its own for popups that have no item to drop down from; PopupContainer places it
	 * in the last parent it has seen while it shows the popup.
	 */
	@Override
	public View getAnchor() {
		if (mAnchor == null) {
			mAnchor = new View(mActivity);
		}
		return mAnchor;
	}

	@Override
	public void hideActionbar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	@Override
	public void hideActionbarItems() {
		// Only the flag changes here. The items go when the platform rebuilds the menu through
		// onCreateOptionsMenu.
		mShowActionbarItems = false;
		mActivity.invalidateOptionsMenu();
	}

	@Override
	public void invalidate() {
		mActivity.invalidateOptionsMenu();
	}

	@Override
	public void onConfigurationChanged(int uiSet) {
		mSubMenuContainer.onConfigurationChanged(uiSet);
		mActivity.invalidateOptionsMenu();
	}

	/**
	 * Action bar items come first, in the order they were added, while the items are shown;
	 * options menu items follow, under their parent item where they have one (the parent must have
	 * been added before its children).
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (mShowActionbarItems) {
			Enumeration<Integer> barIds = mItemContainer.getActionbarItems();
			while (barIds.hasMoreElements()) {
				int id = barIds.nextElement().intValue();
				MenuItem item = menu.add(0, id, 0, mItemContainer.getItemText(id));
				item.setIcon(mItemContainer.getItemIcon(id));
				item.setActionView(getItemView(id));
				// ALWAYS keeps bar items out of the overflow menu.
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setVisible(mItemContainer.getItemVisibility(id) == View.VISIBLE);
			}
		}

		Enumeration<Integer> ids = mItemContainer.getOptionsMenuItems();
		while (ids.hasMoreElements()) {
			int id = ids.nextElement().intValue();
			// An id already added as a bar item is not added to the overflow a second time.
			if (menu.findItem(id) != null) {
				continue;
			}
			int parentId = mItemContainer.getItemParentId(id);
			if (parentId != 0) {
				// The parent must already be in the menu when its first child comes, so parents
				// have to be listed before their children.
				MenuItem parent = menu.findItem(parentId);
				SubMenu subMenu;
				if (!parent.hasSubMenu()) {
					// A plain item cannot hold children, so it is removed and added again as a sub
					// menu with the same group, id, order, title and icon. Later children of the
					// same parent then find the sub menu through findItem.
					menu.removeItem(parentId);
					subMenu = menu.addSubMenu(parent.getGroupId(), parent.getItemId(), parent.getOrder(),
							parent.getTitle());
					subMenu.getItem().setIcon(parent.getIcon());
					subMenu.setHeaderIcon(parent.getIcon());
				} else {
					subMenu = parent.getSubMenu();
				}
				addMenuItem(subMenu, id);
			} else {
				addMenuItem(menu, id);
			}
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Only items marked for update are refreshed. The list is cleared afterwards, so each
		// change is applied once.
		Enumeration<Integer> ids = mItemContainer.getUpdateItems();
		while (ids.hasMoreElements()) {
			int id = ids.nextElement().intValue();
			MenuItem item = menu.findItem(id);
			// Items not in the menu are skipped, such as bar items while they are hidden.
			if (item != null) {
				item.setTitle(mItemContainer.getItemText(id));
				item.setIcon(mItemContainer.getItemIcon(id));
				item.setEnabled(mItemContainer.isEnabled(id).booleanValue());
				item.setVisible(mItemContainer.getItemVisibility(id) == View.VISIBLE);
			}
		}
		mItemContainer.clearUpdateItems();
		return true;
	}

	@Override
	public void setActionbarIcon(int resId) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setIcon(resId);
		}
	}

	@Override
	public void setActionbarIcon(Drawable drawable) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setIcon(drawable);
		}
	}

	@Override
	public void setActionbarTitle(String title) {
		mActionbarTitle = title;
		refreshTitle(true);
	}

	/**
	 * Callers hand in either an orientation or a view visibility; only View.GONE hides the title.
	 */
	@Override
	public void setActionbarTitleVisibility(int visibility) {
		refreshTitle(visibility != View.GONE);
	}

	/**
	 * The platform bar lives in the window decor, not in the content: nothing to attach.
	 */
	@Override
	public void setParentView(ViewGroup parent) {
	}

	@Override
	public void setProgressIndicatorVisibility(boolean visible, int progress) {
		// The progress value is not used; only the indeterminate indicator is shown or hidden.
		mActivity.setProgressBarIndeterminateVisibility(visible);
	}

	@Override
	public void showActionbar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.show();
		}
	}

	@Override
	public void showActionbarItems() {
		mShowActionbarItems = true;
		mActivity.invalidateOptionsMenu();
	}

	/**
	 * Carries item property changes to the item's touch view in the bar, and marks the menu for
	 * rebuilding.
	 */
	private final class ItemPropertyHandler implements IItemPropertyChangeListener {
		@Override
		public void propertyChange(int itemId, int type, String property, Object value) {
			// getItemView sets the custom view while the menu is being built, so this change
			// returns without invalidating the menu again.
			if ("customView".equals(property)) {
				return;
			}
			if (type == 1 || type == 2 || type == 5) {
				View view = mItemContainer.getItemCustomView(itemId);
				// A view that has not been made yet needs no update, because getItemView reads the
				// current values when it makes the view.
				if (view instanceof TouchItem) {
					TouchItem item = (TouchItem) view;
					if ("icon".equals(property)) {
						item.setIcon((Drawable) value);
					} else if ("enabled".equals(property)) {
						item.setEnabled(((Boolean) value).booleanValue());
					} else if ("selected".equals(property)) {
						// The value must be a Boolean for enabled and selected, and a Drawable for
						// icon; any other class fails the cast.
						item.setSelected(((Boolean) value).booleanValue());
					} else if ("selectedWithObject".equals(property)) {
						item.setSelected(value);
					}
				}
			}
			mActivity.invalidateOptionsMenu();
		}
	}

	/**
	 * When a sub menu has been updated, the bar item with the same id is shown as not selected.
	 */
	private final class SubmenuListener implements ISubmenuUpdateListener {
		@Override
		public void update(int id) {
			View view = mItemContainer.getItemCustomView(id);
			if (view != null) {
				// Called with the id of the sub menu's bar item; an id without a view is ignored.
				view.setSelected(false);
			}
		}
	}
}
