/*
 * Toolbar image item that forwards enabled clicks to the activity action registered under the
 * item's own view ID, and on selection tells the toolbar manager to toggle its group.
 */
package com.tf.thinkdroid.write.editor.widget.actionitem;

import android.content.Context;
import android.view.View;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.widget.actionitem.TouchImageItem;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.widget.FormatToolbarManager;

public class FormatToolbarTouchImageItem extends TouchImageItem{
	private FormatToolbarManager formatToolbarManager;
	protected WriteEditorActivity writeActivity;
	
	public FormatToolbarTouchImageItem(Context context, int id, FormatToolbarManager manager, int imageId, Object value) {
		this(context, id, manager, imageId, value, null);
	}
	
	private FormatToolbarTouchImageItem(Context context, int id, FormatToolbarManager manager, int imageId, Object value, String label) {		
		super(context, imageId, value);	
		
		// The context must be a WriteEditorActivity, or this cast throws.
		writeActivity = (WriteEditorActivity)context;
		formatToolbarManager = manager;
		setId(id);
		
		ENABLE_ITEM_TEXT_COLOR = 0xffffedcf;
		
		
		// Only items whose value is a String[] get the item text color.
		if (value != null && value instanceof String[]) {
			mItemText.setTextColor(ENABLE_ITEM_TEXT_COLOR);
		}
		
		setPadding(0, 0, 0, 0);
	}
	
	@Override
	public void onClick(View v) {		
		if (mEnabled) {
			// A missing action is ignored.
			TFAction act = activity.getAction(getId());
			if (act != null) {
				act.onClick(v);
			}
		}
	}
	
	@Override
	public void setSelected(boolean selected) {
		// The manager hears about the selection before the base class updates its state.
		if (selected && mGroup != null && formatToolbarManager != null) {
			formatToolbarManager.toggleGroupItem(mGroup, getId());
		}		
		super.setSelected(selected);
	}

}
