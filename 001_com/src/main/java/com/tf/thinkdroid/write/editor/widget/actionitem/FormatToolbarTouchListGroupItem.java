/*
 * Group button for the write format toolbar whose items are FormatToolbarTouchImageItems tied to a
 * FormatToolbarManager. The base constructor creates the items through getTouchImageItem before
 * this class's fields are assigned, so the manager is passed through a thread-local set while the
 * super arguments are evaluated. Created items are gathered in a list and registered with the
 * manager once the base constructor returns. Background drawables are chosen by item position.
 */
package com.tf.thinkdroid.write.editor.widget.actionitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.actionitem.TouchImageItem;
import com.tf.thinkdroid.common.widget.actionitem.TouchListGroupButton;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.widget.FormatToolbarManager;

import java.util.ArrayList;

public class FormatToolbarTouchListGroupItem extends TouchListGroupButton {
    
	/**
	 * Has no initializer on purpose: an initializer would run after the base constructor and wipe
	 * the items collected during it.
	 */
	private ArrayList<View> views;
    private FormatToolbarManager formatToolbarManager;
    // Holds the manager while the super constructor builds the items.
    private static final ThreadLocal<FormatToolbarManager> pendingManager = new ThreadLocal<FormatToolbarManager>();
    
    /**
     * Runs as an argument of the super call, so the manager is stored before any item is built;
     * the text passes through unchanged.
     */
    private static String withManager(FormatToolbarManager manager, String text) {
        pendingManager.set(manager);
        return text;
    }
    
    /**
     * Constructor
     * 
     * @param context
     * 	this view context
     * @param drawable
     * 	image icon of group
     * @param contentDescription
     * 	string description of group
     */
    public FormatToolbarTouchListGroupItem(Context context, FormatToolbarManager manager, Integer widgetID, String contentDescription, Drawable drawable,
    		ArrayList<PopupItemProperties.PropertySet> popupItemNames) {
        super(context, null, withManager(manager, contentDescription), drawable, popupItemNames, false);
        formatToolbarManager = manager;
        // Clears the thread-local so it does not keep the manager after construction.
        pendingManager.remove();
        
        // Assumes the base constructor created at least one item; otherwise views is still null
        // here.
        for(int n=0,size=views.size();n<size;++n){
        	View v = views.get(n);
        	int id = v.getId();
        	manager.registItem(id, v);
        	manager.putActionID (id);
        }
        
        // Later calls of getTouchImageItem would start a new list that nothing registers.
        views = null;
        
        this.setPadding(Math.round(dip2px(10)), 0, Math.round(dip2px(10)), 0);
    }
    
    @Override
	public final Drawable getSuitableBackground(int count, int index) {
		return getResources().getDrawable(R.drawable.write_format_toolbar_btn);
	}
    
	@Override
	public final Drawable getSuitableFontBackground(int count, int index) {
		Drawable back = null;
		// First item gets the left cap and last the right cap; with one item, index 0 takes the
		// left cap. Middle items get no background.
		if(index == 0){
			back = getResources().getDrawable(R.drawable.write_format_toolbar_spin_left);
		}else if(index == count - 1){
			back = getResources().getDrawable(R.drawable.write_format_toolbar_spin_right);			
		}
		return back;
	}

	@Override
	public final Drawable getSuitableSizeBackground(Context context) {
		return context.getResources().getDrawable(R.drawable.write_format_toolbar_spin_center);
	}
	
	@Override
	protected final TouchImageItem getTouchImageItem(Context context,
			int resId, Object tag, int id) {
		// formatToolbarManager is still null while the base constructor runs, hence the
		// thread-local fallback.
		FormatToolbarTouchImageItem tii = new FormatToolbarTouchImageItem(context, id,
				formatToolbarManager != null ? formatToolbarManager : pendingManager.get(), resId, tag);	    	
    	
		if(views == null){
			views = new ArrayList<View>();
		}
		
		views.add(tii);
    	return tii;
	}
	
	@Override
	protected final void setImageButtonLayout() {
		// Sizes come from dimension resources and go into the inherited layoutParams, centered.
		int w = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.item_format_toolbar_icon_width);
        int h = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.item_format_toolbar_icon_height);
        
    	layoutParams = new LinearLayout.LayoutParams(w, h);
    	layoutParams.gravity = Gravity.CENTER;
	}

	@Override
	protected final void setSpinnerButtonLayout() {
        int w = (int)TFPopupDimensUtil.resource.getDimension(R.dimen.item_format_toolbar_spinner_icon_width);
        int h = (int)TFPopupDimensUtil.resource.getDimension(R.dimen.item_format_toolbar_spinner_icon_height);
        
        layoutParams = new LinearLayout.LayoutParams(w, h);
        layoutParams.gravity = Gravity.CENTER;
	}
}
