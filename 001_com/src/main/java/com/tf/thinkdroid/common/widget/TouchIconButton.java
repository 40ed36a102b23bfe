/*
 * A toolbar item that shows only an image, swapping to the disabled drawable with a color filter
 * when disabled. When built as selectable, selecting it asks the owning TouchToolbars to toggle
 * its group (if it has one) and paints a selected background; clearing removes the background.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * this class is a subclass of the TouchItem
 */
class TouchIconButton extends TouchItem {
	
	private ImageView mImageView;
	
    private final TouchToolbars touchToolbars;
	
	/**
	 * Integer.MIN_VALUE means the item belongs to no group, so toggleGroup is skipped.
	 */
	private int mGroup;
	
	TouchIconButton(TouchToolbars tool, Context context, int group, int id, String title, Drawable image, boolean isSelectable) {
		super(tool, context, id, title);
		this.touchToolbars = tool;
		mGroup = group;
		mSelectable = isSelectable;
		
		mImageView = new ImageView(context);
		mImageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		mImageView.setPadding(touchToolbars.mPadding, touchToolbars.mPadding, touchToolbars.mPadding, touchToolbars.mPadding);
		
		// Runs before the image view is added; mEnabled is still its default true here, so the
		// normal drawable is shown.
		setIcon(image);
	
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		addView(mImageView);
	}
	
    @Override
    public Drawable getIcon() {
        return mImageView.getDrawable();
    }
	
	@Override
	public Object getSelected() {
		// An icon button carries no selected value.
		return null;
	}
   
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			mImageView.setImageDrawable(mDrawable);
			mImageView.clearColorFilter();
		} else {
			mImageView.setImageDrawable(mDisableDrawable);
			mImageView.setColorFilter(TouchToolbars.DISABLE_COLOR_FILTER);
		}
		
		mEnabled = enabled;
	}
	
	@Override
	public void setIcon(Drawable drawable) {
	    super.setIcon(drawable);
	    
        if (mEnabled) {
            mImageView.setImageDrawable(mDrawable);
            mImageView.clearColorFilter();
        } else {
            mImageView.setImageDrawable(mDisableDrawable);
            mImageView.setColorFilter(TouchToolbars.DISABLE_COLOR_FILTER);
        }
	}
	
	@Override
	public void setSelected(boolean selected) {
	    // Non-selectable items ignore this call entirely, including the super call, so isSelected
	    // stays false for them.
	    if (mSelectable) {
            // Group toggling happens only on selection, never on clearing, and only for items that
            // have a group.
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
	
	/**
	 * Object-based selection does not apply to this item.
	 */
	@Override
	public void setSelected(Object selected) {

	}
}
