/*
 * Builds a popup menu row of icon, label and a trailing arrow that opens a deeper level of the sub
 * menu. A tap on the row goes through onClick, and a tap on the arrow goes through
 * ArrowButton.onTouchEvent. Each path either hands the prepared contents list to the sub menu
 * container or pushes subDepthContentView into the KPopup found by popupID and flips to it. A
 * checkable row flips isChecked on click, and its down, move and up hooks paint the highlight from
 * that state. Selecting a row that has a group asks the container to toggle the group's items.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.popup.ContentView;
import com.tf.thinkdroid.common.widget.popup.KPopup;
import com.tf.thinkdroid.common.widget.popup.KPopupCaptionBar;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;

import java.util.ArrayList;

public class TouchDepthButton extends TouchItem {

    /**
     * Always an ArrowButton, and cast back to it whenever its background must change.
     */
    private ImageView mDepthArrow;
    /**
     * Page pushed into the KPopup when the row opens a deeper level and no contents list was
     * given; each button creates its own in the constructor.
     */
    private ContentView subDepthContentView;
    /**
     * Toggled state of a checkable row; ignored unless isCheckable is true.
     */
    private boolean isChecked;
    private boolean isCheckable;
    /**
     * When true, a click opens the next level, or toggles if checkable; when false, the click goes
     * straight to the base TouchItem handling.
     */
    private boolean isUseSubDepthView;
    private GradientDrawable selectedDrawable = SELECT_GRADIENET_DRAWABLE;
    private int popupID;
    /**
     * Ready-made views for the next level; when non-null they are handed to the sub menu container
     * instead of subDepthContentView.
     */
    private ArrayList<View> contents;
    /**
     * Group id for exclusive selection; null means selecting this row toggles no other items.
     */
    private Integer mGroup;
    private ImageView mImageView;
    private TextView mTextView;

    public TouchDepthButton(Context context, int popupID, int parentsID, int id, String text, Drawable drawable, Integer group, boolean isCheckable, boolean isUseSubDepthView) {
	// Forwards with no contents list, so taps open subDepthContentView or fall back to the base
	// click.
	this(context, popupID, parentsID, id, text, drawable, group, isCheckable, isUseSubDepthView, null);
    }
    
    private TouchDepthButton(Context context, int popupID, int parentsID, int id, String text, Drawable drawable, Integer group, boolean isCheckable, boolean isUseSubDepthView, ArrayList<View> contents) {

	super(context, id, text);

	this.setUISet();

	this.popupID = popupID;
	this.parentsID = parentsID;
	this.mGroup = group;
	this.isCheckable = isCheckable;
	this.isUseSubDepthView = isUseSubDepthView;
	this.setGravity(Gravity.CENTER_VERTICAL);
	this.contents = contents;
	this.subDepthContentView = new ContentView(context);
	// tag key under which the caption title of the sub view is stored
	this.subDepthContentView.setTag(222222222, mTitle);
	this.subDepthContentView.setTag(KPopupCaptionBar.BACK_ARROW, KPopupCaptionBar.SHOW_PREV_VIEW);

	// init sub components
	int l_itemIconWidth = (int) TFPopupDimensUtil.getItemIconWidth();
	int l_itemIconHeight = (int) TFPopupDimensUtil.getItemIconHeight();
	mImageView = new ImageView(context);

	// The icon box has the fixed popup icon size, and its right padding separates it from the
	// label.
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(l_itemIconWidth, l_itemIconHeight);
	mImageView.setLayoutParams(params);
	mImageView.setPadding(0, 0, mPadding_horizontal, 0);

	// Without a drawable the image view stays empty.
	if (drawable != null) {
	    setIcon(drawable);
	}

	// init sub components
	mTextView = new TextView(context);
	mTextView.setText(text);
	// Weight 1.0 lets the label take all width left between the icon and the arrow, pushing the
	// arrow to the right edge.
	mTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
	mTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
	mTextView.setGravity(Gravity.CENTER_VERTICAL);
	mTextView.setTextSize(DEFAULT_ITEM_TEXT_SIZE);

	@SuppressWarnings("deprecation")
	final Drawable normal = getResources().getDrawable(R.drawable.btn_depth_arrow_normal);
	@SuppressWarnings("deprecation")
	final Drawable checked = getResources().getDrawable(R.drawable.btn_depth_arrow_checked);
	@SuppressWarnings("deprecation")
	final Drawable selected = getResources().getDrawable(R.drawable.btn_depth_arrow_selected);

	// The arrow keeps the same contents list as the row, so both tap paths hand over the same
	// views.
	mDepthArrow = new ArrowButton(getContext(), this.contents, normal, checked, selected);

	// Child order fixes the horizontal layout: icon, label, arrow.
	this.addView(mImageView);
	this.addView(mTextView);
	this.addView(mDepthArrow);
    }

    /**
     * The trailing byte is ignored; this overload only exposes the private constructor that takes
     * a contents list.
     */
    public TouchDepthButton(Context context, int popupID, int parentsID, int id, String text, Drawable drawable, Integer group, boolean isCheckable, boolean isUseSubDepthView, ArrayList<View> contents, byte unused) {
	this(context, popupID, parentsID, id, text, drawable, group, isCheckable, isUseSubDepthView, contents);
    }

    /**
     * Consumes its own touches while enabled, so a tap on the arrow opens the next level by
     * itself.
     */
    private final class ArrowButton extends ImageButton {
	private ArrayList<View> contents;
	private Drawable normal, selected, checked;

	public ArrowButton(Context context, ArrayList<View> contents, Drawable normal, Drawable selected, Drawable checked) {
	    super(context);
	    this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    this.setBackgroundDrawable(normal);
	    this.normal = normal;
	    this.selected = selected;
	    this.checked = checked;
	    this.contents = contents;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Ignores the parent's measure specs: the arrow is always size + 1 wide and size high,
	    // e.g. size 30 gives 31 x 30.
	    int size = TFPopupDimensUtil.getDepthArrowSize();
	    setMeasuredDimension(size + 1, size);
	}

	private void setPressedBackground() {
	    // Each background setter leaves the current background in place when its drawable is null.
	    if (selected != null) {
		setBackgroundDrawable(selected);
	    }
	}

	public final void setNormalBackground() {
	    if (normal != null) {
		setBackgroundDrawable(normal);
	    }
	}

	public final void setCheckedBackground() {
	    if (checked != null) {
		setBackgroundDrawable(checked);
	    }
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

	    // A disabled arrow returns false, leaving the event to other handlers.
	    if (!isEnabled()) {
		return false;
	    }

	    switch (event.getAction()) {

	    // Cancel or leaving the view restores the normal background without opening anything.
	    case MotionEvent.ACTION_CANCEL:
	    case MotionEvent.ACTION_OUTSIDE:
		setNormalBackground();
		break;
	    case MotionEvent.ACTION_DOWN:
		setPressedBackground();
		break;
	    case MotionEvent.ACTION_MOVE:
		setPressedBackground();
		break;
	    // Opening happens only on up, so a press that is cancelled opens nothing.
	    case MotionEvent.ACTION_UP:
		setNormalBackground();
		// Same choice as onClick's non-checkable branch, except the flip passes the sub page's
		// caption title and a row not using sub views is clicked as a whole.
		if (contents != null) {
		    activity.getActionbarManager().getSubContainer().addContents(contents);
		} else {
		    if (isUseSubDepthView) {
			KPopup contentView = (KPopup) activity.getActionbarManager().getSubContainer().getContentView(popupID);
			// subDepthContentView is added once per AnimatedFlipper child, so with no such child
			// nothing is added before showNextView.
			for (int index = 0; index < contentView.getChildCount(); index++) {
			    if (contentView.getChildAt(index) instanceof KPopup.AnimatedFlipper) {
				contentView.addFlippableView(subDepthContentView);
			    }
			}
			contentView.showNextView((String) subDepthContentView.getTag(222222222));
		    } else {
			TouchDepthButton.this.onClick(null);
		    }
		}
		break;

	    default:
		break;
	    }

	    // Every action returns true while enabled, so the arrow keeps receiving the rest of the
	    // gesture.
	    return true;
	}

    }

    public final ContentView getSubDepthContentView() {
	return subDepthContentView;
    }

    @Override
    public void setSelected(Object object) {

	// Only Boolean values are acted on; any other object, including null, is ignored.
	if (object instanceof Boolean) {
	    final boolean value = ((Boolean) object).booleanValue();
	    if (value == true) {
		setSelected(true);
	    } else {
		setSelected(false);
	    }
	}
    }
    
    @Override
    public final Object getSelected() {
	// Always null: the row reports no selection value.
	return null;
    }
    
    @Override
    public void setIcon(Drawable drawable) {
	super.setIcon(drawable);

	// Picks the image from the current enabled state; setEnabled swaps it later if that state
	// changes.
	if (mEnabled) {
	    mImageView.setImageDrawable(mDrawable);
	    mImageView.clearColorFilter();
	} else {
	    mImageView.setImageDrawable(mDisableDrawable);
	    mImageView.setColorFilter(DISABLE_COLOR_FILTER);
	}
    }

    @Override
    public void setTitle(String string) {
	super.setTitle(string);
	mTextView.setText(string);
    }

    @Override
    public void setEnabled(boolean enabled) {
	// Acts only on a change, so repeated calls with the same value do nothing.
	if (mEnabled != enabled) {
	    if (enabled) {
		mTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
		mImageView.setImageDrawable(mDrawable);
		mImageView.clearColorFilter();
		mImageView.setAlpha(0xFF);
		mDepthArrow.setAlpha(0xFF);
	    } else {
		mTextView.setTextColor(DISABLE_ITEM_TEXT_COLOR);
		mImageView.setImageDrawable(mDisableDrawable);
		mImageView.setColorFilter(DISABLE_COLOR_FILTER);
		// Alpha 128 of 255 dims the icon and arrow to about half.
		mImageView.setAlpha(128);
		mDepthArrow.setAlpha(128);
	    }
	    // Also disables the arrow so its onTouchEvent stops handling taps.
	    mDepthArrow.setEnabled(enabled);
	    mEnabled = enabled;
	}
    }

    @Override
    public void onClick(View v) {
	// Disabled rows ignore clicks entirely.
	if (mEnabled) {
	    if (isUseSubDepthView) {
		ISubMenuContainer subMenuContainer = activity.getActionbarManager().getSubContainer();
		// Marks the sub menu not closable before any branch runs, including the checkable toggle.
		subMenuContainer.setSubmenuClosable(false);
		if (isCheckable) {
		    // Flip, then repaint: e.g. an unchecked row becomes checked and gets the selected
		    // gradient, then the base click handling runs.
		    isChecked = !isChecked;
		    changeSelectedBackground(isChecked);
		    super.onClick(v);
		} else {
		    if (contents != null) {
			activity.getActionbarManager().getSubContainer().addContents(contents);
		    } else {
			KPopup contentView = (KPopup) subMenuContainer.getContentView(popupID);
			for (int index = 0; index < contentView.getChildCount(); index++) {

			    if (contentView.getChildAt(index) instanceof KPopup.AnimatedFlipper) {
				contentView.addFlippableView(subDepthContentView);
			    }
			}
			// Unlike the arrow path, no caption title is passed to showNextView.
			contentView.showNextView();
		    }
		}
	    } else {
		super.onClick(v);
	    }
	}
    }

    @Override
    protected final void changeSelectedBackground(boolean selected) {
	// Non-checkable rows keep their background untouched here.
	if (isCheckable) {
	    isChecked = selected;
	    if (isChecked) {
		// The changes are posted, so they run later on the UI thread rather than inside the
		// current call.
		post(new Runnable() {
		    @Override
		    public final void run() {
			mTextView.setTextColor(Color.WHITE);
			setBackgroundDrawable(selectedDrawable);
			((ArrowButton) mDepthArrow).setCheckedBackground();
		    }
		});
	    } else {
		post(new Runnable() {
		    @Override
		    public final void run() {
			mTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
			setBackgroundDrawable(null);
			((ArrowButton) mDepthArrow).setNormalBackground();
		    }
		});
	    }
	}
    }

    @Override
    protected final void doDownAction() {
	if (isCheckable) {
	    // With checked true, XOR previews the toggle: an unchecked row shows the selected gradient
	    // and a checked row shows none.
	    setCheckedBackground(true);
	} else {
	    super.doDownAction();
	}
    }

    @Override
    protected final void doMoveAction() {
	if (isCheckable) {
	    // Passing false makes the XOR equal isChecked, restoring the look of the current state.
	    setCheckedBackground(false);
	} else {
	    super.doMoveAction();
	}
    }

    @Override
    protected final void doUpAction() {
	if (isCheckable) {
	    setCheckedBackground(false);
	} else {
	    super.doUpAction();
	}
    }

    private void setCheckedBackground(boolean checked) {
	if (checked ^ isChecked) {
	    setBackgroundDrawable(selectedDrawable);
	} else {
	    setBackgroundDrawable(null);
	}
    }

    @Override
    public void setSelected(boolean selected) {
	// Selecting a grouped row first lets the container toggle the group by this row's id, then
	// applies the selection in the base class; deselecting skips the group.
	if (selected && mGroup != null) {
	    ISubMenuContainer subMenuContainer = activity.getActionbarManager().getSubContainer();
	    subMenuContainer.toggleGroupItem(mGroup, getId());
	}
	super.setSelected(selected);
    }

}
