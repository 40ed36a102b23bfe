package com.tf.thinkdroid.common.widget.actionbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tf.thinkdroid.common.widget.IItemStateContainer;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

/**
 * This is the container of the actionbar and option menu items.
 */
public final class ItemContainer implements IItemStateContainer {
	/**
	 * actionbar item indexes
	 */
  protected Vector<Integer> mActionbarItemIndexes = new Vector<Integer>();
	/**
	 * option menu item indexes
	 */
  protected Vector<Integer> mOptionsMenuItemIndexes = new Vector<Integer>();
  /**
	 * items table
	 */
  protected HashMap<Integer, IItem> mItems = new HashMap<Integer, IItem>();
	/**
	 * update items will have a change of its properties
	 */
  protected Vector<Integer> mUpdateItems = new Vector<Integer>();
	/**
	 * This container may perform some update work when it's property changes
	 * occur through listeners.
	 */
  protected Vector<IItemPropertyChangeListener> listeners = new Vector<IItemPropertyChangeListener>();
  protected boolean mModifiedProperty = false;
  Activity activity;

  /**
   * Default constructor
   *
   * @param activity the activity which owns this container
   */
  public ItemContainer(Activity activity) {
    this.activity = activity;
  }

  /**
   * Sets update item.
   *
   * @param itemId	item to change
   */
  private void addUpdateItem(int itemId) {
    // Duplicates are skipped so each item id appears at most once in the pending update list,
    // however many properties of it change before the list is cleared.
    if (!mUpdateItems.contains(itemId)) {
      mUpdateItems.add(new Integer(itemId));
    }
  }

  /**
   * Create a new item.
   *
   * @param itemId	this item's unique id
   * @param itemType	this item's type
   *
   * @return  a new item(DefaultItem)
   */
  private static IItem createItem(int itemId, int itemType) {
	  return new DefaultItem(itemId, itemType);
  }

  /**
   * Return the property value of the item with the given id.
   *
   * @param itemId	the item's unique id
   * @param name	property name
   *
   * @return the requested property value
   */
  private Object getItemProperty(int itemId, String name) {
    // Any failure, including an id with no entry in mItems (a NullPointerException on the map
    // lookup), is printed and reported as null, so callers cannot tell a missing item from a
    // missing property.
    try {
      return  mItems.get(itemId).getProperty(name);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Insert a new item to the given vector-item-container.
   *
   * @param indexes	Vector which holds item's ids
   * @param item		an item
   */
	private void insertItem(Vector<Integer> indexes, IItem item) {
		// The id property set by the DefaultItem constructor is the map key, so it must be an
		// Integer.
		final Integer itemId = (Integer) item.getProperty("id");
		// The id is appended to the index list even when an item with the same id already exists,
		// so one id can sit in both the actionbar and options menu lists while sharing a single
		// IItem.
		indexes.add(itemId);
		// Only a first insertion counts as a change; a merge into an existing item does not mark
		// it for update or set mModifiedProperty.
		if (!mItems.containsKey(itemId)) {
			mItems.put(itemId, item);
			addUpdateItem(itemId);
			mModifiedProperty = true;
		} else {
		  // the existing item becomes composite and takes over the properties it lacks
		  IItem existingItem = mItems.get(itemId);
		  Set<String> keys = item.getKeys();
		  // Type 5 marks an item that is shared between containers; the property change handler
		  // forwards type 5 items to the actionbar the same way as types 1 and 2.
		  existingItem.setProperty("type", new Integer(5));
		  for (String pkey : keys) {
		    // Existing values win: a property is copied only when the existing item has none, so
		    // for an id first added as an actionbar item and then as a menu item, the actionbar
		    // text stays and parentId is taken from the menu item.
		    if(existingItem.getProperty(pkey) == null)
		    existingItem.setProperty(pkey, item.getProperty(pkey));
		  }
		}
	}

  /**
   * Set the property value of the item with the given id.
   *
   * @param itemId	the item's unique id
   * @param name	the property name
   * @param newValue	the changing property value
   */
  private void setItemProperty(int itemId, String name, Object newValue) {
    try {
      // When the item does not exist, oldValue is null, changed stays true, and the lookup on
      // mItems then throws; the outer catch only prints the trace.
      Object oldValue = getItemProperty(itemId, name);
      boolean changed = true;

      // A null on either side always counts as a change, so setting null over null still notifies
      // the listeners.
      if (oldValue != null && newValue != null) {
        if (oldValue instanceof Integer) {
          // The new value is cast to the old value's type, so passing a value of another type
          // throws a ClassCastException, which the outer catch swallows, and the property is left
          // unchanged.
          changed = ((Integer)oldValue).intValue() != ((Integer)newValue).intValue();
        } else if (oldValue instanceof Boolean) {
          changed = ((Boolean)oldValue).booleanValue() != ((Boolean)newValue).booleanValue();
        } else if (oldValue instanceof String) {
          changed = ((String)oldValue).compareTo((String)newValue) != 0;
        } else {
          changed = !oldValue.equals(newValue);
        }
      }

      // Listeners hear only real changes, and they are told after the new value is stored, so a
      // listener that reads back through this container sees the new value.
      if (changed) {
        mModifiedProperty = true;
        IItem item = mItems.get(itemId);
        item.setProperty(name, newValue);
        addUpdateItem(itemId);

        // The type is read after any merge in insertItem, so listeners see 5 for a shared item and
        // not its original type.
        int itemType = item.getIntegerProperty("type");
        for (IItemPropertyChangeListener listener : listeners) {
          listener.propertyChange(itemId, itemType, name, newValue);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
	 * Adds an actionbar item.
	 *
	 * @param itemId		the item's unique id
	 * @param text 		specifies text for actionbar
	 * @param icon 		specifies icon for actionbar
  	 * @param hasSpecificAction whether the actionbar has specific action or not
	 */
  public final void addActionbarItem(Integer itemId, String text, Drawable icon, boolean hasSpecificAction) {
    // Only the actionbar index list is checked; an id already held as a menu item still goes
    // through and is merged by insertItem.
    if (!mActionbarItemIndexes.contains(itemId)) {
      // Type 1 is a plain actionbar item; the actionbar property handler listens for types 1, 2
      // and 5.
      IItem item = createItem(itemId, 1);
      item.setProperty("text", text);
      item.setProperty("icon", icon);
      item.setProperty("hasSpecificAction", new Boolean(hasSpecificAction));
      insertItem(mActionbarItemIndexes, item);
    }
  }

  /**
   * Add listener to listeners which is for handling changed values.
   *
   * @param l	IItemPropertyChangeListener
   */
  public final void addItemStateChangeListener(IItemPropertyChangeListener l) {
    listeners.add(l);
  }

  /**
   * Add an option menu item.
   *
   * @param parentId			parent's id
   * @param itemId				the item's unique id
   * @param text 				specifies text for option menu
   * @param icon 				specifies icon for option menu
	 * @param hasSpecificAction 	whether the option menu has specific action or not
   */
  public final void addMenuItem(int parentId, int itemId, String text, Drawable icon, boolean hasSpecificAction) {
    if (!mOptionsMenuItemIndexes.contains(itemId)) {
      // Type 4 items are options menu entries only, so the actionbar property handler ignores
      // changes to them.
      IItem item = createItem(itemId, 4);
      item.setProperty("parentId", new Integer(parentId));
      item.setProperty("text", text);
      item.setProperty("icon", icon);
      item.setProperty("hasSpecificAction", new Boolean(hasSpecificAction));
      insertItem(mOptionsMenuItemIndexes, item);
    }
  }

  /**
   * Add a new scribble pad color item.
   *
   * @param itemId					the item's unique id
   * @param icon 					specifies icon for the color item
   * @param none 					do not fill any color into the shape
   * @param transparency			fill transparency into the shape
   * @param automatic 				use color selected by default. actionbar only
   * @param selectedItemVisible		specifies if this is being used for the actionbar
   * @param isIconButton  			want to test the color button.
   */
  public final void addScribblePadColorItem(int itemId, Drawable icon, boolean none, boolean transparency,
    boolean automatic, Boolean selectedItemVisible, boolean isIconButton) {
    if (!mActionbarItemIndexes.contains(itemId)) {
      // Type 2 is the color item; it shares mActionbarItemIndexes with the type 1 items, so an id
      // can be only one of the two.
      IItem item = createItem(itemId, 2);
      item.setProperty("icon", icon);
      item.setProperty("none", new Boolean(none));
      item.setProperty("transparency", new Boolean(transparency));
      item.setProperty("automatic", new Boolean(automatic));
      // This throws a NullPointerException if selectedItemVisible is null, because it is unboxed
      // before the item is stored.
      item.setProperty("selectedItemVisible", new Boolean(selectedItemVisible.booleanValue()));
      item.setProperty("isIconButton", new Boolean(isIconButton));
      insertItem(mActionbarItemIndexes, item);
    }
  }

  /**
   * Clear update items.
   */
  public final void clearUpdateItems() {
    // The caller must clear only after applying the updates; onPrepareOptionsMenu in
    // TFActionbarManager does this once it has refreshed the menu items.
    mUpdateItems.removeAllElements();
  }


  /**
   * Returns actionbar items.
   *
   * @return actionbar items
   */
  public final Enumeration<Integer> getActionbarItems() {
    // This is a live enumeration over the Vector, so it should not be walked while items are being
    // added.
    return mActionbarItemIndexes.elements();
  }

  /**
   * Returns View which is used as custom view.
   *
   * @return specific action's view
   */
  public final View getItemCustomView(int itemId) {
    Object propertyValue = getItemProperty(itemId, "customView");

    if (propertyValue == null)
      return null;

    return (View) propertyValue;
  }

  /**
   * Returns item's Drawable.
   *
   * @param itemId  the item's unique id
   * @return specific action's Drawable
   */
  public final Drawable getItemIcon(int itemId) {
    Object propertyValue = getItemProperty(itemId, "icon");
    if (propertyValue == null)
      return null;

    return (Drawable) propertyValue;
  }

  /**
   * Returns item's parent id.
   *
   * @param itemId  the item's unique id
   * @return parent id
   */
  public final int getItemParentId(int itemId) {
    Object propertyValue = getItemProperty(itemId, "parentId");
    // 0 means "no parent"; onCreateOptionsMenu uses it to put the item at the top level of the
    // menu.
    if (propertyValue == null)
      return 0;

    return ((Integer) propertyValue).intValue();
  }

  /**
   * Returns item's text.
   *
   * @param itemId  the item's unique id
   * @return specific action's text
   */
  public final String getItemText(int itemId) {
    Object propertyValue = getItemProperty(itemId, "text");
    if (propertyValue == null)
      return null;

    return (String) propertyValue;
  }

  /**
   * Returns type of the given item.
   *
   * @param  itemId		the item's unique id
   * @return item type which belongs to IItem
   */
  public final int getItemType(int itemId) {
    IItem item = mItems.get(itemId);
    // An unknown id gives type 3, which differs from every type this container assigns (1, 2, 4
    // and 5).
    if (item == null)
      return 3;

    return item.getIntegerProperty("type");
  }

  /**
   * Returns visibility status of the given item.
   *
   * @param itemId					the item's unique id
   * @return visibility status		item's visibility status
   */
  @Override
  public final int getItemVisibility(int itemId) {
    Object propertyValue = getItemProperty(itemId, "visibility");
    if (propertyValue == null)
      return View.VISIBLE;

    return ((Integer) propertyValue).intValue();
  }

  /**
   * Returns option menu items.
   *
   * @return option menu items
   */
  public final Enumeration<Integer> getOptionsMenuItems() {
    return mOptionsMenuItemIndexes.elements();
  }

  /**
   * Return object, the first specific item with all registered properties.
   *
   * @param  itemId		the item's unique id
   * @return an object, specific item with all registered properties
   */
  @Override
public final Object getSelected(int itemId) {
    return getItemProperty(itemId, "selectedWithObject");
  }

  /**
   * Returns updated items.
   *
   * @return updated items
   */
  public final Enumeration<Integer> getUpdateItems() {
    return mUpdateItems.elements();
  }

  /**
   * Return whether the item has specific action or not.
   *
   * @param itemId		the item's unique id
   * @return true if the item has specific action.
   */
  public final boolean hasItemSpecificAction(int itemId) {
    Object propertyValue = getItemProperty(itemId, "hasSpecificAction");
    if (propertyValue == null) {
      return false;
    }

    return ((Boolean) propertyValue).booleanValue();
  }

  /**
   * Returns enabled status.
   *
   * @param itemId		the item's unique id
   * @return true if the item is enabled.
   */
  @Override
public final Boolean isEnabled(int itemId) {
    Object propertyValue = getItemProperty(itemId, "enabled");
    if (propertyValue == null)
      return new Boolean(false);

    return  (Boolean) propertyValue;
  }

  /**
   * Returns the automatic color set status
   *
   * @param itemId		the item's unique id
   * @return true if automatic colorset is selected
   */
  public final boolean isItemColorAutomatic(int itemId) {
    Object propertyValue = getItemProperty(itemId, "automatic");
    if (propertyValue == null) {
      return false;
    }

    return ((Boolean) propertyValue).booleanValue();
  }

  /**
   * Returns the none color set status.
   *
   * @param itemId		the item's unique id
   * @return true if none colorset is selected
   */
  public final boolean isItemColorNone(int itemId) {
    Object propertyValue = getItemProperty(itemId, "none");
    if (propertyValue == null) {
      return false;
    }

    return ((Boolean) propertyValue).booleanValue();
  }

  /**
   * Returns the transparency color set status.
   *
   * @param itemId		the item's unique id.
   * @return true if the transparency colorset is selected
   */
  public final boolean isItemColorTransparency(int itemId) {
    Object propertyValue = getItemProperty(itemId, "transparency");
    if (propertyValue == null) {
      return false;
    }

    return ((Boolean) propertyValue).booleanValue();
  }

  /**
   * Returns whether the item is used as custom view or not.
   *
   * @param itemId		the item's unique id.
   * @return true if the item is customView.
   */
  public final boolean isItemCustomView(int itemId) {
    // This reads the isIconButton flag, not the customView property.
    Object propertyValue = getItemProperty(itemId, "isIconButton");
    if (propertyValue == null) {
      return false;
    }

    return ((Boolean) propertyValue).booleanValue();
  }

  /**
   * Return the status if any single item has its property changed.
   *
   * @return true if any modified status exists.
   */
  public final boolean isModifiedProperty() {
    return mModifiedProperty;
  }

  /**
   * Return the first selected item's property value.
   *
   * @param itemId		the item's unique id
   * @return true if an selected item exists.
   */
  @Override
public final Boolean isSelected(int itemId) {
    Object propertyValue = getItemProperty(itemId, "selected");
    if (propertyValue == null)
      return new Boolean(false);

    return  (Boolean) propertyValue;
  }

  /**
   * Checks and returns if this is being used for the actionbar.
   *
   * @param itemId		the item's unique id
   * @return true if this is being used for the actionbar
   */
  public final boolean isSelectedItemVisible(int itemId) {
    Object propertyValue = getItemProperty(itemId, "selectedItemVisible");
    if (propertyValue == null) {
      return false;
    }

    return ((Boolean) propertyValue).booleanValue();
  }

  /**
   * Set the item's enabled property.
   *
   * @param  itemId		the item's unique id
   * @param  enabled		status of the enabled
   */
  @Override
public final void setEnabled(int itemId, boolean enabled) {
    setItemProperty(itemId, "enabled", new Boolean(enabled));
  }

  /**
   * Set custom View to the given item.
   *
   * @param itemId		the item's unique id
   * @param customView	specific action's view
   */
  public final void setItemCustomView(int itemId, View customView) {
    setItemProperty(itemId, "customView", customView);
  }

  /**
   * Set icon to the given item.
   *
   * @param	itemId		the item's unique id
   * @param	icon		specific action's icon
   */
  public final void setItemIcon(int itemId, Drawable icon) {
    setItemProperty(itemId, "icon", icon);
  }

  /**
   * Set text to the given item.
   *
   * @param itemId		the item's unique id
   * @param text     	specific action's name
   */
  public final void setItemText(int itemId, String text) {
    setItemProperty(itemId, "text", text);
  }

  /**
   * Set the given item's visibility status.
   *
   * @param itemId			the item's unique id
   * @param visibility		status of a visibility item
   */
  @Override
public final void setItemVisibility(int itemId, int visibility) {
    setItemProperty(itemId, "visibility", new Integer(visibility));
  }

  /**
   * Update the modified property state.
   *
   * @param modified		whether the property is modified or not
   */
  public final void setModifiedProperty(boolean modified) {
    // The flag is set by changes and insertions but never cleared here; only callers reset it
    // through this method.
    this.mModifiedProperty = modified;
  }

  /**
   * Set an selected item with an object.
   *
   * @param itemId		the item's unique id
   * @param object		the selected object
   */
  @Override
public final void setSelected(int itemId, Object object) {
    setItemProperty(itemId, "selectedWithObject", object);
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.common.widget.IItemStateContainer#setSelected(int, boolean)
   */
  @Override
public final void setSelected(int itemId, boolean selected) {
    setItemProperty(itemId, "selected", new Boolean(selected));
  }
}
