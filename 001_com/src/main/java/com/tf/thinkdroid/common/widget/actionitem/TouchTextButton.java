/*
 * A toolbar button made of an optional icon and a text label, which may be plain or checkable and
 * may belong to a group. Touch down, move and up go to the base class for plain buttons; for
 * checkable ones they show the selected background as a preview of the toggled state. A click
 * flips isChecked and repaints the background and text color through post. Selecting with a group
 * asks the action bar's sub-container to toggle that group, and enable or icon changes swap
 * between the normal and disabled drawables.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;

/**
 * TouchTextButton
 */
public class TouchTextButton extends TouchItem {


	protected ImageView mImageView;
	protected TextView mTextView;
	private GradientDrawable selectedDrawable = SELECT_GRADIENET_DRAWABLE;
	private boolean isChecked;
	private boolean isCheckable;
	private Integer mGroup;
	
	/**
	 * TextButton Constructor
	 * @param context
	 * @param parentsID
	 * @param id
	 * @param title
	 * @param drawable
	 * @param group
	 */
	public TouchTextButton(Context context, int parentsID, int id, String title, Drawable drawable, Integer group) {
	    // Delegates with isCheckable false, so this button never keeps a checked state.
	    this(context, parentsID, id, title, drawable, group, false);
	}
	
	/**
	 * TextButton Constructor
	 * @param context
	 * @param parentsID
	 * @param id
	 * @param title
	 * @param drawable
	 * @param group
	 * @param isCheckable
	 */
	public TouchTextButton(Context context, int parentsID, int id, String title, Drawable drawable, Integer group, boolean isCheckable) {
		super(context, id, title);
		setUISet();
		this.parentsID = parentsID;
		this.mGroup = group;
		this.isCheckable = isCheckable;

		// text
		mTextView = new TextView(context);
		mTextView.setText(title);
		mTextView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
		mTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);		
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setTextSize(DEFAULT_ITEM_TEXT_SIZE);

		// With a title the icon gets the popup icon size; without one the whole button becomes
		// item_height tall and wraps its width.
		if (drawable != null) {
			// image
			int width = (int) TFPopupDimensUtil.getItemIconWidth();
			int height = (int) TFPopupDimensUtil.getItemIconHeight();
			mImageView = new ImageView(context);
			if (title != null) {
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			} else {
				int resourceHeight = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.item_height);
				this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, resourceHeight));
			}
			mImageView.setPadding(0, 0, mPadding_horizontal, 0);
			// setIcon is called only after mImageView exists, because it updates the image view
			// only when that view is non-null.
			setIcon(drawable);
			addView(mImageView);
		}
		// The text is added after the icon, so it follows it in the layout, or stands alone when
		// no drawable was given.
		addView(mTextView);
	}
	
	/**
	 * set background
	 * @param pressed
	 */
	private void setCheckedBackground(boolean pressed) {
		// The selected background shows when pressed differs from isChecked: pressing an unchecked
		// button previews the check, pressing a checked one previews clearing it, and with pressed
		// false the stored state shows.
		boolean dowork = false;
		if(pressed) {
			if(!isChecked) {
				dowork = true;
			}
		} else if(isChecked) {
			dowork = true;
		}
		if(dowork) {
			setBackgroundDrawable(selectedDrawable);
		} else {
			setBackgroundDrawable(null);
		}
	}

	protected final void changeSelectedBackground(boolean sel) {
		// Plain buttons ignore this; for checkable ones the repaint is posted, so it runs on the
		// UI thread after the current event.
		if(isCheckable) {
			isChecked = sel;
			if (isChecked) {
				post(new Runnable() {                
					public final void run() {
						mTextView.setTextColor(Color.WHITE);
						setBackgroundDrawable(selectedDrawable);
					}
				});
			} else {
				post(new Runnable() {
					public final void run() {
						// An unchecked button takes its text color from mEnabled, so a disabled
						// one stays gray.
						if(mEnabled) {
							mTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
						}else {
							mTextView.setTextColor(DISABLE_ITEM_TEXT_COLOR);
						}
						setBackgroundDrawable(null);
					}
				});
			}
		}
	}

	protected final void doDownAction() {
		if(isCheckable) {
			// A checkable button shows the pressed preview instead of the base class feedback.
			setCheckedBackground(true);
		}else {
			super.doDownAction();
		}
	}

	protected final void doMoveAction() {
		if(isCheckable) {
			// Moving away restores the stored checked look.
			setCheckedBackground(false);
		}else {
			super.doMoveAction();
		}
	}

	protected final void doUpAction() {
		if(isCheckable) {
			// On release the stored state shows again; the click itself flips it in onClick.
			setCheckedBackground(false);
		}else {
			super.doUpAction();
		}
	}

	public final Object getSelected() {
		return null;
	}

	/**
	 * Item Click Event
	 */
	public void onClick(View v) {
		// The sub-container's submenu is marked not closable before the base click handling runs.
		this.activity.getActionbarManager().getSubContainer().setSubmenuClosable(false);
		if (isCheckable) {
			// The flag is toggled first and then passed on, so changeSelectedBackground repaints
			// the new state.
			isChecked = !isChecked;
			changeSelectedBackground(isChecked);
		}
		super.onClick(v);
		// A disabled button gets the gray text and the filtered, half-alpha icon again after the
		// base click handling.
		if(!mEnabled){
			mTextView.setTextColor(DISABLE_ITEM_TEXT_COLOR);
			if(mImageView !=null){
				mImageView.setImageDrawable(mDisableDrawable);
				mImageView.setColorFilter(DISABLE_COLOR_FILTER);
				mImageView.setAlpha(128);
			}
		}
	}

	/**
	 * set Enable
	 */
	public void setEnabled(boolean enabled) {
		// Only a real change repaints, so repeated calls with the same value do nothing; alpha 128
		// is about half opacity.
		if (mEnabled != enabled) {
			if (enabled) {
				// when enabled
				mTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
				if(mImageView != null) {
					// when enabled and image-view is not null
					mImageView.setImageDrawable(mDrawable);
					mImageView.clearColorFilter();
					mImageView.setAlpha(255);
				}
			} else {
				// when disabled
				mTextView.setTextColor(DISABLE_ITEM_TEXT_COLOR);
				if(mImageView != null) {
					// when disabled and image-view is not null
					mImageView.setImageDrawable(mDisableDrawable);
					mImageView.setColorFilter(DISABLE_COLOR_FILTER);
					mImageView.setAlpha(128);
				}
			}
			mEnabled = enabled;
		}
	}
	
	/**
	 * Set Icon
	 */
	public void setIcon(Drawable icon){
		super.setIcon(icon);
		// The base class call comes first; the image view then shows mDrawable or mDisableDrawable
		// according to mEnabled, and the alpha is left as it is.
		if (mEnabled) {
			// when enabled
			if(mImageView != null) {
				mImageView.setImageDrawable(mDrawable);
				mImageView.clearColorFilter();
			}
		} else {
			// when disabled
			if(mImageView != null) {
				mImageView.setImageDrawable(mDisableDrawable);
				mImageView.setColorFilter(DISABLE_COLOR_FILTER);
			}
		}
	}
	
	/**
	 * set checked
	 */
	public void setSelected(boolean selected){
		// Only a true selection toggles the group, and it does so even when the button is not
		// checkable; false skips it.
		if(selected && mGroup != null){
			this.activity.getActionbarManager().getSubContainer().toggleGroupItem(mGroup, this.getId());
		}
		if(isCheckable){
			super.setSelected(selected);	
		}
	}
	
	/**
	 * Values that are not Boolean, including null, are ignored. A Boolean goes through
	 * setSelected(boolean), with its group toggle and checkable test.
	 */
	public void setSelected(Object selected){
		if (selected instanceof Boolean){
			if (((Boolean)selected).booleanValue()){
				setSelected(true);
			}else{
				setSelected(false);
			}
		}
	}
	
	/**
	 * set text
	 */
	public void setTitle(String title){
		super.setTitle(title);
		// The base title and the visible label are kept the same.
		mTextView.setText(title);
	}
}
