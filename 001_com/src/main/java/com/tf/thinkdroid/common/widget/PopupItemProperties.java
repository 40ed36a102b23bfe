package com.tf.thinkdroid.common.widget;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * The items of a list or list group item in a popup, in the order added. Each item is an action
 * (its id and the id of the action bar item it belongs to) with an icon or a name, and may belong
 * to a selection group or carry extra data such as the values of a list. An item is shown unless
 * it is added with selectedItemVisible false (the list items hide such an item).
 */
public class PopupItemProperties {

	/**
	 * Items keep the order in which they were added.
	 */
	private final ArrayList<PropertySet> mPropertySet = new ArrayList<PropertySet>();

	public void addItemProperties(int parentActionID, int actionID, Drawable icon) {
		// An icon-only item with no name, no group and no extra data; it is shown.
		mPropertySet.add(new PropertySet(parentActionID, actionID, null, icon, null, null, true));
	}

	public void addItemProperties(int parentActionID, int actionID, Drawable icon, int groupID) {
		// The only overload that sets a selection group; the others leave the group id null.
		mPropertySet.add(new PropertySet(parentActionID, actionID, null, icon, Integer.valueOf(groupID), null, true));
	}

	public void addItemProperties(int parentActionID, int actionID, Drawable icon, Object extraProp) {
		mPropertySet.add(new PropertySet(parentActionID, actionID, null, icon, null, extraProp, true));
	}

	public void addItemProperties(int parentActionID, int actionID, Drawable icon, Object extraProp,
			boolean selectedItemVisible) {
		// The only overload that can add an item with selectedItemVisible false, which the list
		// items hide.
		mPropertySet.add(new PropertySet(parentActionID, actionID, null, icon, null, extraProp, selectedItemVisible));
	}

	public void addItemProperties(int parentActionID, int actionID, String listItemName, Drawable icon) {
		// The only overload that gives the item a name.
		mPropertySet.add(new PropertySet(parentActionID, actionID, listItemName, icon, null, null, true));
	}

	/**
	 * Returns the list itself, not a copy: changes to it change the items.
	 */
	public ArrayList<PropertySet> getPropertySet() {
		return mPropertySet;
	}

	/**
	 * One item of the list.
	 */
	public static final class PropertySet {

		private final int mParentActionID;
		private final int mActionID;
		private final String mListItemName;
		private final Drawable mIcon;
		/**
		 * Null when the item belongs to no selection group.
		 */
		private final Integer mGroupID;
		private final Object mExtraProp;
		private final boolean mSelectedItemVisible;

		PropertySet(int parentActionID, int actionID, String listItemName, Drawable icon, Integer groupID,
				Object extraProp, boolean selectedItemVisible) {
			mParentActionID = parentActionID;
			mActionID = actionID;
			mListItemName = listItemName;
			mIcon = icon;
			mGroupID = groupID;
			mExtraProp = extraProp;
			mSelectedItemVisible = selectedItemVisible;
		}

		public int getActionID() {
			return mActionID;
		}

		public Object getExtraProp() {
			return mExtraProp;
		}

		public Integer getGroupID() {
			return mGroupID;
		}

		public Drawable getIcon() {
			return mIcon;
		}

		public String getListItemName() {
			return mListItemName;
		}

		public int getParentActionID() {
			return mParentActionID;
		}

		public boolean isSelectedItemVisible() {
			return mSelectedItemVisible;
		}
	}
}
