/*
 * Connects an item container, a popup submenu container and an actionbar view so that one set of
 * item definitions drives both the on-screen actionbar and the Android options menu. Registration
 * calls store items in the base manager and also add them to the actionbar view, while submenu
 * calls go straight to the popup container. Property changes made through the item container reach
 * the actionbar view through a listener registered in init, whereas option menu items are
 * refreshed lazily in onPrepareOptionsMenu from the container's pending-update list. Showing and
 * hiding find the bar by view id 7, which setParentView assigns.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.Actionbar;
import com.tf.thinkdroid.common.widget.IActionbar;
import com.tf.thinkdroid.common.widget.ISubmenuUpdateListener;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;

import java.util.Enumeration;
import java.util.HashMap;

public final class TFActionbarManager extends ActionbarManager {

  protected ViewFader mViewFader;
  protected boolean mFirst = true;
  protected IActionbar mActionbar;

  /**
   * Creates a fresh Actionbar view; mActionbar must be set before init, because init's listeners
   * forward changes to it.
   */
  public TFActionbarManager(ActionFrameWorkActivity activity) {
    super(activity);
   
    mActionbar = new Actionbar(mActivity);
    
    init();
  }
  /**
   * Uses an actionbar already inflated in the activity's layout instead of creating one, casting
   * the found view to Actionbar.
   */
  public TFActionbarManager(ActionFrameWorkActivity activity, int actionbarId) {
    super(activity);

    mActionbar = (Actionbar) activity.findViewById(actionbarId);
    init();
  }

  /**
   * Adds a top-level entry in group 0 and order 0, taking its title and icon from the item
   * container; a click listener is attached only when the item is flagged as having a specific
   * action.
   */
  private void addOptionsMenuItem(Menu menu, int id) {
    MenuItem item = menu.add(0, id, 0, mItemContainer.getItemText(id));
    Drawable icon = mItemContainer.getItemIcon(id);
    item.setIcon(icon);

    // enable specific action thing
    if (mItemContainer.hasItemSpecificAction(id))
      item.setOnMenuItemClickListener(mActivity.getAction(id));
  }

  /**
   * Registers the property handler with the item container so later setters on it update the
   * actionbar view, and the submenu listener so popup updates clear selection on the bar.
   */
  private void init() {
    mViewFader = new ViewFader(mActivity);
    mSubMenuContainer = new PopupContainer(mActivity, 0);
    mSubMenuContainer.setSubMenuListener(new TFSubmenuListener());
    mItemContainer.addItemStateChangeListener(new ActionbarPropertyHandler());
  }

  @Override
public final void addCheckableItem(int parent, int itemId, String text, Drawable icon) {
    mSubMenuContainer.addCheckableItem(parent, itemId, text, icon);
  }

  @Override
public final void addCheckableItem(int parent, int itemId, String text, Drawable icon,
      Integer unselectedIcon) {
    mSubMenuContainer.addCheckableItem(parent, itemId, text, icon, unselectedIcon);
  }

  @Override
  public final void addColorItem(int itemId, Drawable icon, boolean none, boolean transparency,
      boolean automatic, Boolean selectedItemVisible, boolean isIconButton) {
    // Records the item in the base manager first, then adds the matching view to the actionbar.
    super.addColorItem(itemId, icon, none, transparency, automatic, selectedItemVisible, isIconButton);
    mActionbar.addColorItem(itemId, icon, none, transparency, automatic, selectedItemVisible, isIconButton);
  }

  @Override
public final void addDepthItem(int parent, int itemId, String text, Drawable icon,
      Integer unselectedIcon, boolean disable) {
    // Passes parent in both of the first two argument positions; this variant and the one without
    // rootAdd below always pass true for rootAdd.
    mSubMenuContainer.addDepthItem(parent, parent, itemId, text, icon, unselectedIcon, disable, true);
  }

  @Override
  public final void addDepthItem(int parent, int itemId, String text, Drawable icon,
      Integer unselectedIcon, boolean disable, boolean rootAdd) {
    mSubMenuContainer.addDepthItem(parent, parent, itemId, text, icon, unselectedIcon, disable, rootAdd);
  }

  @Override
public final void addDepthItem(int parent, int itemId, String text, Drawable icon, boolean disable) {
    mSubMenuContainer.addDepthItem(parent, parent, itemId, text, icon, disable, true);
  }

  @Override
public final void addDepthItem(int parent, int itemId, String text, Drawable icon, boolean disable, boolean rootAdd) {
    mSubMenuContainer.addDepthItem(parent, parent, itemId, text, icon, disable, rootAdd);
  }

  @Override
public final void addGroupSeparator(int id) {
    mSubMenuContainer.addGroupSeparator(id);
  }

  @Override
  public final void addIconButton(Integer itemId, String text, Drawable icon) {
    super.addIconButton(itemId, text, icon);
    mActionbar.addIconButton(itemId, text, icon);
  }

  @Override
  public final void addIconButton(Integer itemId, String text, Drawable icon, boolean hasSpecificAction) {
    // The specific-action flag goes only to the base manager; the actionbar view receives just id,
    // text and icon.
    super.addIconButton(itemId, text, icon, hasSpecificAction);
    mActionbar.addIconButton(itemId, text, icon);
  }

  @Override
public final void addListGroupItem(int parentId, int id, String text, Drawable icon, PopupItemProperties itemProperties) {
    mSubMenuContainer.addListGroupItem(parentId, id, text, icon, itemProperties);
  }

  @Override
public final void addListGroupItem(int id, String text, Drawable icon, PopupItemProperties itemProperties) {
    mSubMenuContainer.addListGroupItem(id, text, icon, itemProperties);
  }

  @Override
public final void addSubDepthCheckableItem(int parent, int itemId, String text, Drawable icon) {
    mSubMenuContainer.addSubDepthTextItem(parent, itemId, text, icon, null, true);
  }

  @Override
public final void addSubDepthCheckableItem(int parent, int itemId, String text, Drawable icon,
      Integer unselectedIcon) {
    mSubMenuContainer.addSubDepthTextItem(parent, itemId, text, icon, unselectedIcon, true);
  }

  @Override
public final void addSubDepthDepthItem(int parent, int preParent, int itemId, String text,
      Drawable icon, boolean disable) {
    mSubMenuContainer.addSubDepthDepthItem(parent, preParent, itemId, text, icon, disable);
  }

  @Override
  public final void addSubDepthItems(int parent, int id, int[] items) {
    mSubMenuContainer.addSubDepthItems(parent, id, items);
  }

  @Override
public final void addSubDepthListItem(int parent, int itemId, String text, Drawable icon, 
      PopupItemProperties itemProperties) {
    mSubMenuContainer.addSubDepthListItem(parent, itemId, text, icon, itemProperties);
  }

  @Override
public final void addSubDepthTextItem(int parent, int itemId, String text, Drawable icon) {
    mSubMenuContainer.addSubDepthTextItem(parent, itemId, text, icon, null, false);
  }

  @Override
public final void addSubDepthTextItem(int parent, int id, String text, Drawable icon,
      Integer unselectedIcon) {
    mSubMenuContainer.addSubDepthTextItem(parent, id, text, icon, unselectedIcon, false);
  }

  @Override
  public final void addTitleIconButton(Integer itemId, String text, Drawable icon, boolean hasAction) {
    super.addTitleIconButton(itemId, text, icon, hasAction);
    mActionbar.addTitleIconButton(itemId, text, icon);
  }

  @Override
public final void createCaptionViewGroup(int id, String title, int[] items) {
    mSubMenuContainer.createCaptionViewGroup(id, title, items, false);
  }

  @Override
public final void createCaptionViewGroup(int id, String title, int[] items, boolean disable) {
    mSubMenuContainer.createCaptionViewGroup(id, title, items, disable);
  }

  @Override
public final View findActionbarItem(int key) {
    View rView = null;
    if (mActionbar != null) {
      rView = mActionbar.findActionItemById(key);
    }

    return rView;
  }

  @Override
public final int getActionbarVisibility() {
    // Relies on setParentView having given the bar id 7 and attached it under the activity's
    // views, since the lookup goes through the activity by that id.
    return mViewFader.mActivity.findViewById(7).getVisibility();
  }

  @Override
public final View getAnchor() {
    return null;
  }

  @Override
public final void hideActionbar() {
    // Fades the bar out and sets it to GONE; nothing happens if it is already GONE or not found.
    mViewFader.fadeOut(7);
  }

  @Override
public final void hideActionbarItems() {
    mActionbar.hideActionbarItems();
  }

  @Override
public final void invalidate() {
    mActionbar.invalidate();
  }

  @Override
public final void onConfigurationChanged(int uiSet) {
    mActionbar.onCongifurationChanged(uiSet);
    
    mSubMenuContainer.onConfigurationChanged(uiSet);
  }

  /**
   * Items whose parent id is 0 go to the top level; the container reports 0 when no parentId
   * property exists. A child with a nonzero parent needs its parent added earlier in the
   * enumeration, since the parent is looked up with findItem on the menu being built.
   */
  @Override
public final boolean onCreateOptionsMenu(Menu menu) {
    Enumeration<Integer> ids = mItemContainer.getOptionsMenuItems();
    while (ids.hasMoreElements()) {
      Integer itemKey = ids.nextElement();
      int subParent = mItemContainer.getItemParentId(itemKey);
      if (subParent != 0) {
        SubMenu subMenu;
        MenuItem pItem = menu.findItem(subParent);
        // A plain parent item cannot hold children, so on its first child it is removed and
        // re-added as a submenu with the same group, id, order and title; its icon is copied to
        // the new item and to the submenu header. Later children reuse the existing submenu.
        if (!pItem.hasSubMenu()) {
          menu.removeItem(subParent);
          subMenu = menu.addSubMenu(pItem.getGroupId(), pItem.getItemId(), pItem.getOrder(), pItem.getTitle());
          MenuItem item = menu.findItem(pItem.getItemId());
          item.setIcon(pItem.getIcon());
          subMenu.setHeaderIcon(pItem.getIcon());

        } else {
          subMenu = pItem.getSubMenu();
        }
        addOptionsMenuItem(subMenu, itemKey.intValue());
      } else {
        addOptionsMenuItem(menu, itemKey.intValue());
      }
    }
    return true;
  }

  /**
   * Applies only the items queued as changed since the last refresh, copying text, icon and
   * enabled state onto matching menu items, then empties the queue. Queued ids with no menu item
   * are skipped but still cleared; if an exception is thrown, the queue is left as it was.
   */
  @Override
public final boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);

    try {
      Enumeration<Integer> ids = mItemContainer.getUpdateItems();
      while (ids.hasMoreElements()) {
        int id = ids.nextElement().intValue();
        MenuItem item = menu.findItem(id);
        if (item != null) {
          item.setTitle(mItemContainer.getItemText(id));
          item.setIcon(mItemContainer.getItemIcon(id));
          item.setEnabled(mItemContainer.isEnabled(id));
        }
      }

      mItemContainer.clearUpdateItems();

    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  @Override
  public final void setActionbarIcon(int resId) {
    mActionbar.setTitleImage(resId);
  }

  @Override
  public final void setActionbarIcon(Drawable drawable) {
    mActionbar.setTitleImage(drawable);
  }

  @Override
public final void setActionbarTitle(String title) {
    mActionbar.setActionbarTitle(title);
  }

  @Override
public final void setActionbarTitleVisibility(int visibility) {
    mActionbar.setActionbarTitleVisibility(visibility);
  }

  /**
   * Only a true value is forwarded to the actionbar view; passing false just updates the flag.
   */
  @Override
public final void setLimitedMode(boolean mode) {
    mIsLimitedMode = mode;
    if (mIsLimitedMode) {
      mActionbar.setLimitedMode(mIsLimitedMode);
    }
  }

  /**
   * Moves the bar under the given parent, detaching it from any previous parent first, because a
   * view with a parent cannot be added again. Its height comes from TFActionbarResUtil, whose
   * static resources must be assigned beforehand; any exception is printed and the bar is then not
   * added.
   */
  @Override
public final void setParentView(ViewGroup parent) {
    try {
      View v = (View)mActionbar;
      // the actionbar view is looked up by this id when showing or hiding it
      v.setId(7);
      if(v.getParent() != null)
        ((ViewGroup)v.getParent()).removeView(v);
      int barHeight = TFActionbarResUtil.getActionbarHeight();
      parent.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
          barHeight));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
public final void setProgressIndicatorVisibility(boolean visible, int progress) {
    mActionbar.setProgressIndicatorVisibility(visible, progress);
  }

  @Override
  public final void setSplitMode(boolean split) {
    mActionbar.setSplitMode(split);
  }

  @Override
public final void setUISet(int uiSet) {
    mActionbar.setUISet(uiSet);
  }

  /**
   * As with limited mode, only true reaches the actionbar view.
   */
  @Override
public final void setViewerMode(boolean mode) {
    mIsViewerMode = mode;
    if (mIsViewerMode) {
      mActionbar.setViewerMode(mIsViewerMode);
    }
  }

  /**
   * Fades the bar in only when it exists and is not yet visible, so repeated calls do not restart
   * the animation.
   */
  @Override
public final void showActionbar() {
    View view = mViewFader.mActivity.findViewById(7);
    if (view != null && view.getVisibility() != View.VISIBLE) {
      view.startAnimation(AnimationUtils.loadAnimation(mViewFader.mActivity, android.R.anim.fade_in));
      view.setVisibility(View.VISIBLE);
    }
  }

  @Override
public final void showActionbarItems() {
    mActionbar.showActionbarItems();
  }

  /**
   * This class provides the view fading capabilities.
   */
  protected final class ViewFader {
    HashMap<Integer, Runnable> schedules = new HashMap<Integer, Runnable>(2);
    ActionFrameWorkActivity mActivity;

    public ViewFader(ActionFrameWorkActivity activity) {
      mActivity = activity;
    }

    /**
     * Looks the view up by id through the activity each time instead of holding a reference.
     */
    final void fadeOut(int id) {
      View view = mActivity.findViewById(id);
      if (view != null && view.getVisibility() != View.GONE) {
        view.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out));
        view.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Forwards item container changes to the actionbar view for item types 1, 2 and 5, the types
   * ItemContainer gives actionbar items, color items and items inserted into both lists; option
   * menu items (type 4) are left for onPrepareOptionsMenu.
   */
  private final class ActionbarPropertyHandler implements IItemPropertyChangeListener {
    @Override
    public final void propertyChange(int itemId, int type, String property, Object value) {
      if (type == 1 || type == 2 || type == 5) {
        try {
          // Property names are compared by reference, which matches because ItemContainer passes
          // string literals and Java interns them; a name built at runtime would match no branch.
          if (property == "icon") {
            mActionbar.setIcon(itemId, (Drawable) value);
          } else if (property == "text") {
            // text changes are not forwarded to the actionbar
          } else if (property == "enabled") {
            mActionbar.setEnabled(itemId, (Boolean) value);
          } else if (property == "selected") {
            mActionbar.setSelected(itemId, (Boolean) value);
          } else if (property == "selectedWithObject") {
            // Passes the selection object itself, so the object overload of setSelected on the
            // actionbar is chosen.
            mActionbar.setSelected(itemId, value);
          } else if (property == "visibility") {
            mActionbar.setItemVisibility(itemId, ((Integer) value).intValue());
          } 
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    }
  }

  /**
   * When the popup container reports an update for an id, that item is deselected on the
   * actionbar.
   */
  final class TFSubmenuListener implements ISubmenuUpdateListener {
   @Override
   public final void update(int id) {
      mActionbar.setSelected(id, false);
    }
  }
}
