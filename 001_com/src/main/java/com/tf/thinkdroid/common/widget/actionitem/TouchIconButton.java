/*
 * Action bar icon button that opens the sub menu keyed by its own id. The constructor stores that
 * id as parentsID. On release, doUpAction asks the sub menu container to show that sub menu; if it
 * is shown, the button records it as current, lets it close, and marks itself selected.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;

public class TouchIconButton extends TouchItem {
    
    private ImageView mImageView;
    
    public TouchIconButton(Context context, Integer id, String title, Drawable icon) {
	super(context, id, title);
	// parentsID equals the button's own id, the key passed to showSubMenu and setCurrentSubmenu.
	parentsID = id;
	
	int itemIconWidth = (int)TFPopupDimensUtil.resource.getDimension(R.dimen.actionbar_item_icon_width);
	int itemIconHeight = (int)TFPopupDimensUtil.resource.getDimension(R.dimen.actionbar_item_icon_height);
	this.setLayoutParams(new LinearLayout.LayoutParams(itemIconWidth, itemIconHeight));

	mImageView = new ImageView(context);
	setIcon(icon);
	this.setPadding(0, 0, 0, 0);

	addView(mImageView);
    }

    @Override
    public void setEnabled(boolean enabled) {
	// Applies on every call, changed or not, and records mEnabled only after updating the image.
	if (enabled) {
	    mImageView.clearColorFilter();
	    mImageView.setAlpha(0xFF);
	} else {
	    mImageView.setColorFilter(DISABLE_COLOR_FILTER);
	    mImageView.setAlpha(128);
	}
	mEnabled = enabled;

    }
    
    @Override
    public final Object getSelected() {
	return null;
    }
    
    @Override
    public void setIcon(Drawable icon) {
	super.setIcon(icon);

	// When disabled only the filter is set; the image drawable is not replaced here.
	if (mEnabled) {
	    mImageView.setImageDrawable(mDrawable);
	    mImageView.clearColorFilter();
	} else {
	    mImageView.setColorFilter(DISABLE_COLOR_FILTER);
	}
    }

    @Override
    public void setSelected(Object object) {

	if (object instanceof Boolean) {
	    final boolean value = ((Boolean) object).booleanValue();
	    mImageView.setSelected(value);
	}
    }

    @Override
    protected final void doDownAction() {
	super.doDownAction();
	// The pressed look comes from the image view's selected state, set on down and cleared on
	// move.
	mImageView.setSelected(true);
    }

    @Override
    protected final void doMoveAction() {
	super.doMoveAction();

	mImageView.setSelected(false);
    }

    @Override
    protected final void doUpAction() {
	// No super call, so on release only the sub menu outcome decides selection; with no container
	// nothing happens.
	ISubMenuContainer menuContainer = activity.getActionbarManager().getSubContainer();
	if (menuContainer != null) {
	    boolean showPopup = menuContainer.showSubMenu(parentsID, this);
	    if (showPopup) {
		menuContainer.setCurrentSubmenu(parentsID);
		menuContainer.setSubmenuClosable(true);
		setSelected(true);
	    } else {
		setSelected(false);
	    }
	}
    }

    @Override
    protected final Drawable createSelectedBackgroundDrawable(boolean lightOfTheme) {
	return null;
    }

    @Override
    public void setSelected(boolean selected) {
	super.setSelected(selected);

	// Always clears the image's pressed state after the base selection, whatever value is passed.
	mImageView.setSelected(false);
    }
}
