/*
 * A toolbar item that shows an icon, or its title text when there is no icon, followed by a
 * ColorView swatch of the current color. When enabled, a click collapses the main toolbar entry if
 * the item lives there. It then starts a color-picker activity built by IntentUtils, using the
 * item id as the request code. setSelected stores an Integer color in the swatch and redraws it,
 * and getSelected returns that value.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.IntentUtils;

/**
 * 
 * this class is a subclass of the TouchItem
 */
class TouchColorButton extends TouchItem {
	
	/**
	 * Swatch drawn after the title; its mColor field is the selected color.
	 */
	private ColorView mSelectedItemView;
	private ImageView mTitleImageView;
	private TextView mTitleTextView;
	
    /**
     * Flags forwarded unchanged to the color-picker intent on each click.
     */
    private boolean mUseNone = false;
    private boolean mUseTransparency = false;
    private boolean mUseAutomatic = false;
	
    private final TouchToolbars touchToolbars;
    
	TouchColorButton(TouchToolbars tool, Context context, int id, String title, Drawable image,
			boolean useNoColor, boolean useTransparency, boolean useAutomatic) {
		super(tool, context, id, title);
		
        this.touchToolbars = tool;
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		setPadding(touchToolbars.mPadding, touchToolbars.mPadding, touchToolbars.mPadding, touchToolbars.mPadding);
		
        mUseNone = useNoColor;
        mUseTransparency = useTransparency;
        mUseAutomatic = useAutomatic;
		
        mTitleImageView = new ImageView(context);
        mTitleImageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        mTitleImageView.setPadding(0, 0, 3, 0);
        addView(mTitleImageView);
        
        mTitleTextView = new TextView(context);
        mTitleTextView.setText(title);
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTitleTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setPadding(0, 0, 3, 0);
        addView(mTitleTextView);

        // Must run after both title views exist, because it toggles their visibility.
        setIcon(image);
		
		mSelectedItemView = new ColorView(context);
		mSelectedItemView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		addView(mSelectedItemView);
	}
	
    /**
     * This will be called to get a current image
     */
    @Override
    public Drawable getIcon() {
        return mTitleImageView.getDrawable();
    }
	
	@Override
	public Object getSelected() {
		return mSelectedItemView.mColor;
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
		    
			Intent i = IntentUtils.createForPickColor(getTitle(), mUseNone, mUseTransparency, mUseAutomatic);
			// The item id doubles as the request code for startActivityForResult.
			touchToolbars.getActivity().startActivityForResult(i, getId());
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// The text color and icon are switched first; mEnabled is updated last.
		if (enabled) {
			mTitleTextView.setTextColor(Color.WHITE);
			mTitleImageView.setImageDrawable(mDrawable);
			mTitleImageView.clearColorFilter();
		} else {
			mTitleTextView.setTextColor(Color.LTGRAY);
			mTitleImageView.setImageDrawable(mDisableDrawable);
			mTitleImageView.setColorFilter(TouchToolbars.DISABLE_COLOR_FILTER);
		}
		
        mEnabled = enabled;
	}
	
	@Override
	public void setIcon(Drawable drawable) {
	    // The superclass casts a non-null icon to BitmapDrawable, so any other Drawable type
	    // throws ClassCastException.
	    super.setIcon(drawable);
	    
        // With an icon, only the image is shown and the title text is hidden; with null, the title
        // text is shown instead.
        if (drawable != null) {
            if (mEnabled) {
                mTitleImageView.setImageDrawable(mDrawable);
                mTitleImageView.clearColorFilter();
            } else {
                mTitleImageView.setImageDrawable(mDisableDrawable);
                mTitleImageView.setColorFilter(TouchToolbars.DISABLE_COLOR_FILTER);
            }
            mTitleImageView.setVisibility(VISIBLE);
            mTitleTextView.setVisibility(GONE);
        } else {
            mTitleImageView.setVisibility(GONE);
            mTitleTextView.setVisibility(VISIBLE);
        }
	}
	
	@Override
	public void setSelected(Object color) {
		// Only an Integer is accepted; any other type throws ClassCastException. invalidate makes
		// the swatch repaint with the new color.
		mSelectedItemView.mColor = (Integer) color;
		mSelectedItemView.invalidate();
	}
	
	@Override
	public void setTitle(String title) {
	    // Keeps the visible title text in step with the stored title.
	    super.setTitle(title);
	    mTitleTextView.setText(title);
	}
}
