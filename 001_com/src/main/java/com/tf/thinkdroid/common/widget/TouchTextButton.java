/*
 * A text-only toolbar item whose label is the title, drawn white when enabled and light gray when
 * disabled. It has no icon and no selected value. When built as selectable, selecting it toggles
 * its group through TouchToolbars (unless it has no group) and paints a selected background;
 * clearing removes it.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * toolbar item that shows a text
 * this class is a subclass of the TouchItem
 */
class TouchTextButton extends TouchItem {

	private TextView mTextView;
	
    private final TouchToolbars touchToolbars;
    
	/**
	 * Integer.MIN_VALUE marks an item with no group.
	 */
	private int mGroup;
	
	TouchTextButton(TouchToolbars tool, Context context, int group, int id, String title, boolean isSelectable) {
		super(tool, context, id, title);
		this.touchToolbars = tool;
		mGroup = group;
		mSelectable = isSelectable;
		
		mTextView = new TextView(context);
		mTextView.setText(title);
		mTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		mTextView.setPadding(touchToolbars.mPadding, touchToolbars.mPadding, touchToolbars.mPadding, touchToolbars.mPadding);
        mTextView.setTextColor(Color.WHITE);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		addView(mTextView);
	}
	
    @Override
    public Drawable getIcon() {
        // Always null, since the item shows text only.
        return null;
    }
	
	@Override
	public Object getSelected() {
		return null;
	}
   
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			mTextView.setTextColor(Color.WHITE);
		} else {
			mTextView.setTextColor(Color.LTGRAY);
		}
		
		mEnabled = enabled;
	}
	
	@Override
	public void setIcon(Drawable drawable) {
	}
    
	@Override
	public void setSelected(boolean selected) {
	    // Non-selectable items skip everything here, including the super call, so isSelected stays
	    // false.
	    if (mSelectable) {
            // The group is toggled only when selecting, never when clearing.
            if (selected && mGroup != Integer.MIN_VALUE) {
                touchToolbars.toggleGroup(mGroup, getId());
            }
            
            if (selected) {
                setBackgroundDrawable(touchToolbars.createSelectedBackground(false));
            } else {
                setBackgroundDrawable(null);
            }
            super.setSelected(selected);
        }
	}
	
	@Override
	public void setSelected(Object selected) {

	}
	
	@Override
	public void setTitle(String title) {
	    // Keeps the displayed label in step with the stored title.
	    super.setTitle(title);
	    mTextView.setText(title);
	}
}
