package com.tf.thinkdroid.write;

import android.view.MenuItem;

import com.tf.thinkdroid.common.app.TFAction;

/**
 * The Action class for Text Writer
 */
public abstract class WriteAction extends TFAction {
	/**
	 * ActionCategory for ActionBar
	 */
	public static int ACTION_CATEGORY_ACTIONBAR = 4369;

	/**
	 * Selected object
	 */
    protected Object object;
    
	/**
	 * Selected state
	 */
    protected boolean isSelected;
    
	/**
	 * {@inheritDoc}
	 */
    public WriteAction(WriteActivity activity, int actionId) {
        super(activity, actionId);
	}

	@Override
    public WriteActivity getActivity() {
        return (WriteActivity) super.getActivity();
    }
    
	/**
	 * @return	selected object
	 */
    public Object getSelectedObject() {
        return object;
    }
    
    /**
     * Disabled until loading finishes and both the root view and the document exist.
     */
    public boolean isEnabled() {
        WriteActivity activity = getActivity();
        return activity != null 
                && activity.isLoadCompleted() 
                && activity.getRootView() != null 
                && activity.getDocument() != null;
    }

	/**
	 * @return	selected
	 */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Menu items follow isEnabled() each time the menu is prepared.
     */
    @Override
    public void onPrepareMenuItem(MenuItem item) {
        boolean enabled = isEnabled();
        item.setEnabled(enabled);
    }
    
	/**
	 * Updates the action bar item's enabled state from isEnabled()
	 */
    public void onPrepareToolbarItem() {
        boolean enabled = isEnabled();
        onPrepareToolbarItem(enabled);
    }
    
	/**
	 * onPrepareToolbarItem based on enabled
	 * @param enabled	enabled
	 */
    public void onPrepareToolbarItem(boolean enabled) {
        // Uses getActivity() with no null check, unlike isEnabled().
        getActivity().getActionbarManager().setEnabled(getActionID(), enabled);
    }

	/**
	 * set object
	 * @param object	object 
	 */
    public void setSelectedObject(Object object) {
        this.object = object;
    }
    
	/**
	 * set select
	 * @param selected	selected 
	 */
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
    
}
