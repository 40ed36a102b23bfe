package com.tf.thinkdroid.common.app;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;

/**
 * One command of an {@link ActionFrameWorkActivity}, registered there under its action id. Menu
 * items, action bar items and buttons all run it through {@link #action(Extras)}; the arguments
 * travel in an {@link Extras}, read and written by the static helpers below. After the command
 * has run, the activity's state updater is told (see {@link IActionStateUpdater}).
 */
public abstract class TFAction implements MenuItem.OnMenuItemClickListener, View.OnClickListener {

	/** The value of the selected extra when the user picked the automatic colour. */
	public static final Object SELECTED_AUTOMATIC = new Object();

	private static final String EXTRA_ACTION_TYPE = "thinkdroid.action.action_type";
	private static final String EXTRA_CLOSE_POPUP = "thinkdroid.action.closepopup";
	private static final String EXTRA_DATA = "thinkdroid.action.data";
	private static final String EXTRA_FILE_NAME = "thinkdroid.action.file_name";
	private static final String EXTRA_INTENT = "thinkdroid.action.intent";
	private static final String EXTRA_KEY_EVENT = "thinkdroid.action.key_event";
	private static final String EXTRA_NEW_VALUE = "thinkdroid.action.new_value";
	private static final String EXTRA_OLD_VALUE = "thinkdroid.action.old_value";
	private static final String EXTRA_RESULT_CODE = "thinkdroid.action.result_code";
	private static final String EXTRA_SELECTED = "thinkdroid.action.selected";

	private final ActionFrameWorkActivity mActivity;

	private final int mActionID;

	public TFAction(ActionFrameWorkActivity activity, int actionID) {
		mActivity = activity;
		mActionID = actionID;
	}

	public static String getExtraActionType(Extras extras) {
		return (String) get(extras, EXTRA_ACTION_TYPE);
	}

	public static boolean getExtraClosePopup(Extras extras) {
		Object value = get(extras, EXTRA_CLOSE_POPUP);
		return value != null && ((Boolean) value).booleanValue();
	}

	public static Uri getExtraData(Extras extras) {
		return (Uri) get(extras, EXTRA_DATA);
	}

	public static String getExtraFileName(Extras extras) {
		return (String) get(extras, EXTRA_FILE_NAME);
	}

	public static Intent getExtraIntent(Extras extras) {
		return (Intent) get(extras, EXTRA_INTENT);
	}

	public static KeyEvent getExtraKeyEvent(Extras extras) {
		return (KeyEvent) get(extras, EXTRA_KEY_EVENT);
	}

	public static Object getExtraNewValue(Extras extras) {
		return get(extras, EXTRA_NEW_VALUE);
	}

	public static Object getExtraOldValue(Extras extras) {
		return get(extras, EXTRA_OLD_VALUE);
	}

	public static Integer getExtraResultCode(Extras extras) {
		return (Integer) get(extras, EXTRA_RESULT_CODE);
	}

	public static Object getExtraSelected(Extras extras) {
		return get(extras, EXTRA_SELECTED);
	}

	public static void setExtraActionType(Extras extras, String actionType) {
		extras.put(EXTRA_ACTION_TYPE, actionType);
	}

	public static void setExtraClosePopup(Extras extras, boolean closePopup) {
		extras.put(EXTRA_CLOSE_POPUP, Boolean.valueOf(closePopup));
	}

	public static void setExtraData(Extras extras, Uri data) {
		extras.put(EXTRA_DATA, data);
	}

	public static void setExtraFileName(Extras extras, String fileName) {
		extras.put(EXTRA_FILE_NAME, fileName);
	}

	public static void setExtraIntent(Extras extras, Intent intent) {
		extras.put(EXTRA_INTENT, intent);
	}

	public static void setExtraKeyEvent(Extras extras, KeyEvent event) {
		extras.put(EXTRA_KEY_EVENT, event);
	}

	public static void setExtraNewValue(Extras extras, Object newValue) {
		extras.put(EXTRA_NEW_VALUE, newValue);
	}

	public static void setExtraOldValue(Extras extras, Object oldValue) {
		extras.put(EXTRA_OLD_VALUE, oldValue);
	}

	public static void setExtraResultCode(Extras extras, int resultCode) {
		extras.put(EXTRA_RESULT_CODE, Integer.valueOf(resultCode));
	}

	public static void setExtraSelected(Extras extras, Object selected) {
		extras.put(EXTRA_SELECTED, selected);
	}

	private static Object get(Extras extras, String key) {
		return extras == null ? null : extras.get(key);
	}

	/**
	 * Runs the command. Null extras are replaced by empty ones, so the command can report its
	 * changes in them. When the command reported an action type, the state updater gets
	 * updateActionTypeState, otherwise updateActionState for this action. A closepopup extra of
	 * true then closes the open popup; false keeps it open.
	 */
	public void action(Extras extras) {
		if (extras == null) {
			extras = new Extras(2);
		}

		doIt(extras);

		ActionFrameWorkActivity activity = getActivity();
		IActionStateUpdater updater = activity.getActionStateUpdater();
		IActionbarManager actionbarManager = activity.getActionbarManager();
		if (updater != null && actionbarManager != null) {
			ActionStateEvent event = new ActionStateEvent(this, mActionID, getExtraActionType(extras),
					getExtraOldValue(extras), getExtraNewValue(extras));
			if (event.actionType != null) {
				updater.updateActionTypeState(actionbarManager, event);
			} else {
				updater.updateActionState(actionbarManager, event);
			}
		}

		if (getExtraClosePopup(extras) && actionbarManager != null) {
			ISubMenuContainer subContainer = actionbarManager.getSubContainer();
			if (subContainer instanceof PopupContainer) {
				((PopupContainer) subContainer).closeCurrentSubmenu(true);
			}
		}
	}

	protected abstract void doIt(Extras extras);

	public int getActionID() {
		return mActionID;
	}

	public ActionFrameWorkActivity getActivity() {
		return mActivity;
	}

	protected IActionbarManager getActionbarManager() {
		return mActivity.getActionbarManager();
	}

	public boolean isEnabled() {
		return true;
	}

	public void onClick(View view) {
		action(null);
	}

	public boolean onMenuItemClick(MenuItem item) {
		action(null);
		return true;
	}

	/**
	 * Called before the options menu shows the item of this action; subclasses set its state.
	 */
	public void onPrepareMenuItem(MenuItem item) {
	}
}
