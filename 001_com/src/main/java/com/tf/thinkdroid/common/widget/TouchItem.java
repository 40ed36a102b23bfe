package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.app.TFAction;

/**
 * Base class for items that are contained in a TouchToolbar
 */
abstract class TouchItem extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
	
	/**
	 * Only selectable items flip their selected state on click.
	 */
	protected boolean mSelectable = false;
    protected boolean mEnabled = true;
    
	protected String mTitle;
	protected Drawable mDrawable;
	protected Drawable mDisableDrawable;

	/**
	 * Toolbar that owns this item; used for collapsing, help, backgrounds and action lookup.
	 */
	private final TouchToolbars touchToolbars;

	TouchItem(TouchToolbars tool, Context context, int id, String title) {
		super(context);
		this.touchToolbars = tool;
		setId(id);
		mTitle = title;
		// Each item listens to its own clicks; subclasses override onClick to change the
		// behaviour.
		setOnClickListener(this);
		
		setLongClickable(true);
		setOnLongClickListener(this);
	}
	
	
	/**
	 * This will be called to get a images of either a Image view or a Icon view
	 * @return the drawable which is displayed on a TouchItem
	 */
	abstract Drawable getIcon();
	
	/**
	 * This will be called to get a selected item like images of a Icon view, colors of a color view and so on
	 * @return the selected itme : colors of a color view
	 */
	abstract Object getSelected();
	
	/**
	 * Returns the title of this item
	 */	
	protected String getTitle() {
		return mTitle;
	}
	
    @Override
	public void onClick(View v) {
		if (mEnabled) {
			/*
	          if there's a parent toolbar, collapse it
	        */
	        boolean parentToolbar = touchToolbars.mMainToolbar.findViewById(getId())!= null;
	        if (parentToolbar) {
	            touchToolbars.toggleToolbar(getId());
	        } 
	        	
	        if (mSelectable) {
	            // Toggling happens before the action runs, so the action sees the new state.
	            setSelected(!isSelected());
	        } 
	        
	        /* 액션을 수행한다 */
	        TFAction action = touchToolbars.getActivity().getAction(getId());
	        if (action != null) {
				action.onClick(v);
			}
		}
	}
	
	public boolean onLongClick(View v) {
		// Help mode is set before showHelp so the help text is built for this item.
		touchToolbars.mIsHelpMode = true;
        touchToolbars.showHelp(this);
        touchToolbars.mHelpToast.show();
		// Consumes the long press so a click does not follow it.
		return true;
	}
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
        if (mEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchToolbars.changeBackground(this, true, false);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Restores the normal background unless this item's sub-toolbar is open.
                    if (touchToolbars.getShowingSubToolbar() != getId()) {
                        boolean selected = mSelectable && isSelected();
                        touchToolbars.changeBackground(this, selected, false);
                    }
                    
                    // Keeps the highlighted background while this item's sub-toolbar stays open.
                    if (touchToolbars.getShowingSubToolbar() == getId()) {
                        setBackgroundDrawable(touchToolbars.createSelectedBackground(true));
                    } else {
                        boolean selected = mSelectable && isSelected();
                        touchToolbars.changeBackground(this, selected, false);
                    }
                    break;
            }
        }
        
		// Always passed to the parent so click and long-press handling still work when disabled.
		return super.onTouchEvent(event);
	}
    
    void setIcon(Drawable drawable) {
        if (drawable != null) {
            // Any non-null icon must be a BitmapDrawable or this cast throws.
            mDrawable = (BitmapDrawable) drawable;
            // A second drawable over the same bitmap lets the disabled one take a colour filter
            // without tinting mDrawable.
            mDisableDrawable = new BitmapDrawable(getContext().getResources(),
                                                  ((BitmapDrawable) mDrawable).getBitmap());
        } else {
            mDrawable = null;
            mDisableDrawable = null;
        }
    }
	
	abstract void setSelected(Object selected);

    /**
     * it sets the title of the button
     * @param title 
     */
    protected void setTitle(String title) {
        mTitle = title;
    }

}
