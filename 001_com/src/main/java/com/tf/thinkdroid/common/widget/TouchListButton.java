/*
 * A toolbar item that shows an icon or title, followed by a bordered box holding the current
 * selection string and a "more" arrow. An AlertDialog listing the items is built once in the
 * constructor and shown on each click while the item is enabled. Picking an entry runs only when
 * the activity has a TFAction for this id. In that case the chosen string is put into Extras,
 * shown in the box, and passed to action.action.
 */
package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;

/**
 * this class is a subclass of the TouchItem which has a AlertDialog when being clicked\n
 * the dialog shows a list and the selected will act
 */
class TouchListButton extends TouchItem {

	private AlertDialog mDialog;
	/**
	 * Must hold at least one entry, because items[0] sets the initial text; an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] mItems;
    private TextView mSelectedItemView;
    private ImageView mTitleImageView;
    private TextView mTitleTextView;
    private LinearLayout mLayout;
    
    private final TouchToolbars touchToolbars;
    
    TouchListButton(TouchToolbars tool, Context context, int id, String title, Drawable image, String[] items) {
		super(tool, context, id, title);
        this.touchToolbars = tool;
		mItems = items;
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		setPadding(touchToolbars.mPadding, touchToolbars.mPadding, touchToolbars.mPadding, touchToolbars.mPadding);
		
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
        
        /* wrapper that centers the selection box vertically */
        LinearLayout w = new LinearLayout(context);
		w.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		w.setGravity(Gravity.CENTER_VERTICAL);
		
		// Bordered box holding the selection text and arrow; setEnabled swaps its background.
		mLayout = new LinearLayout(context);
		mLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mLayout.setBackgroundDrawable(createBackground(mEnabled));
		mLayout.setPadding(0, 0, 3, 0);
		w.addView(mLayout);
		addView(w);

		mSelectedItemView = new TextView(context);
		// The box starts out showing the first item.
		mSelectedItemView.setText(items[0].toString());
		mSelectedItemView.setGravity(Gravity.CENTER_VERTICAL);
		mSelectedItemView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		mSelectedItemView.setTextColor(0xFF222222);
		mSelectedItemView.setPadding(5, 3, 5, 3);
		mLayout.addView(mSelectedItemView);

		ImageView image2 = new ImageView(context);
		image2.setPadding(0, 0, 0, 0);
		image2.setImageResource(R.drawable.btn_more);
		image2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		mLayout.addView(image2);
		
		AlertDialog.Builder menu = new AlertDialog.Builder(context);
		menu.setTitle(title);
		
		// The dialog shows an icon only when the button has one.
		if (image != null) {
			menu.setIcon(image);
		}
		
		// The item index lines up with mItems because the same array was given to setItems. If no
		// action is registered, the box text is also left unchanged.
		menu.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
                /* 액션을 수행한다 */
                TFAction action = touchToolbars.getActivity().getAction(getId());
                if (action != null) {
                    Extras extras = new Extras(1);
                    TFAction.setExtraSelected(extras, mItems[item]);
                    setSelected(mItems[item]);
					action.action(extras);
				}
			}
		});
		
		mDialog = menu.create(); 
	}
	
	/**
	 * Builds a new top-to-bottom gradient with a 1-pixel dark border: white to light gray when
	 * enabled, gray to LTGRAY when disabled.
	 */
	private Drawable createBackground(boolean enabled) {
		GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				enabled ? new int[]{Color.WHITE, 0xFFDDDDDD} : new int[]{0xFFDDDDDD, Color.LTGRAY});
				bg.setStroke(1, 0xFF383838);
		return bg;
	}
	
	@Override
	public Drawable getIcon() {
        return mTitleImageView.getDrawable();
	}
	
	@Override
	public Object getSelected() {
		// Returns the text currently shown in the box, as a String.
		return mSelectedItemView.getText().toString();
	}
   
	@Override
	public void onClick(View v) {
        if (mEnabled) {
            mDialog.show();
        }
	}
	
    @Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			mTitleTextView.setTextColor(Color.WHITE);
            mTitleImageView.setImageDrawable(mDrawable);
            mTitleImageView.clearColorFilter();
		} else {
			mTitleTextView.setTextColor(Color.LTGRAY);
            mTitleImageView.setImageDrawable(mDisableDrawable);
            mTitleImageView.setColorFilter(TouchToolbars.DISABLE_COLOR_FILTER);
		}
		
		// The selection box background follows the enabled state as well as the title.
		mLayout.setBackgroundDrawable(createBackground(enabled));
        mEnabled = enabled;
	}
	
	@Override
	public void setIcon(Drawable drawable) {
        // The superclass casts a non-null icon to BitmapDrawable, so any other Drawable type
        // throws ClassCastException.
        super.setIcon(drawable);
        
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
	public void setSelected(Object itemString) {
		// Accepts any object through toString and does not check that it is one of mItems.
		mSelectedItemView.setText(itemString.toString());
	}
	
	@Override
	public void setTitle(String title) {
        super.setTitle(title);
        mTitleTextView.setText(title);
	}
}
