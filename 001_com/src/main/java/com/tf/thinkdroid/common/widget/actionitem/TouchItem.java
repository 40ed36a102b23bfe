/*
 * Base class for tappable popup items, built as a LinearLayout that sends taps to the hosting
 * activity and draws its own pressed and selected backgrounds. While the item is enabled, a tap
 * goes to the action that the activity returns for the view's id. Touch events swap the
 * background: a press shows mBackgroundDrawable or the shared gradient, and release, move, cancel
 * or outside clear it. Subclasses call setUISet to load text colors and size before they build
 * child views, and they supply the getSelected and setSelected(Object) pair.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.util.StyleUtils;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;

/**
 * This class implement is simple common function of TouchButton.   
 * 
 */
public abstract class TouchItem extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    
    /**
     * Multiply-mode filter that subclasses apply to the title icon of a disabled item.
     */
    protected static final ColorFilter DISABLE_COLOR_FILTER = new PorterDuffColorFilter(0xffcccccc, PorterDuff.Mode.MULTIPLY);
    
    /**
     * One instance is shared by every item whose mBackgroundDrawable was never set. The static
     * block picks one of two gradient color pairs, depending on whether the platform is HONEYCOMB
     * or later.
     */
    public static final GradientDrawable SELECT_GRADIENET_DRAWABLE;
    
    static{
    	SELECT_GRADIENET_DRAWABLE = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                ? new int[]{0xff4284C5, 0xff86CFE8}: new int[]{0xff328BD9,  0xff74CDF9});
    }

    /**
     * Computed through dip2px while the instance fields are initialized. That happens after the
     * LinearLayout constructor and before the rest of the TouchItem constructor body.
     */
    protected final int ICONBUTTON_PADDING = Math.round(dip2px(15f));
    
    protected String mTitle;

    protected Context mContext;

    /**
     * These defaults are replaced in the constructor by the item_horizontal_padding and
     * item_vertical_padding dimensions.
     */
    protected int mPadding_horizontal = Math.round(dip2px(5f));
    protected int mPadding_vertical = Math.round(dip2px(5f));

    /**
     * Defaults that apply until setUISet reloads them from TFPopupDimensUtil.
     */
    protected int ENABLE_ITEM_TEXT_COLOR = Color.BLACK;

    protected int DISABLE_ITEM_TEXT_COLOR = Color.LTGRAY;

    protected float DEFAULT_ITEM_TEXT_SIZE = 12;

    /**
     * Mirrors the value passed to setEnabled. onClick and onTouchEvent read this flag instead of
     * the View state.
     */
    protected boolean mEnabled = true;

    protected Drawable mDrawable = null;

    protected Drawable mDisableDrawable = null;

    protected ActionFrameWorkActivity activity = null;

    /**
     * Background for the pressed state. If it is still null at the first press, doDownAction
     * stores the shared gradient here.
     */
    protected Drawable mBackgroundDrawable = null;

    /**
     * super parents id.
     */
    protected int parentsID;

    public TouchItem(final Context context, final Integer id, final String title) {
        super(context);
        mContext = context;
        // The context must be an ActionFrameWorkActivity, or this cast throws ClassCastException.
        // onClick looks up actions through it.
        activity = (ActionFrameWorkActivity) context;

        // set id
        if(id != null) this.setId(id.intValue());

        mTitle = title;
        
        this.setOnClickListener(this);
        this.setLongClickable(true);
        this.setOnLongClickListener(this);
        
        mPadding_horizontal = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.item_horizontal_padding);
        mPadding_vertical   = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.item_vertical_padding);
        
        // Horizontal padding is a fixed 8 dip on each side. The resource-based horizontal value
        // stays in mPadding_horizontal for subclasses to use on their child views.
        int pad_side = KPopupUtils.dipToPixel(context, 8);
        this.setPadding(pad_side, mPadding_vertical, pad_side, mPadding_vertical);
    }
    
    @Override
    public void onClick(View v) {
        if (mEnabled) {
            // A disabled item ignores the click, and so does an id with no registered action. An
            // item built with a null id keeps the default View id for this lookup.
            TFAction action = activity.getAction(getId());
            if(action != null) action.onClick(v);
        }
    }
    
    /**
     * Only stores the drawable; it is shown on the next press, through doDownAction.
     */
    public void setSelectedBackground(Drawable drawable){
        this.mBackgroundDrawable = drawable;
    }

    /**
     * Return the selected value of TouchItem
     * 
     * @return selected
     */
    abstract public Object getSelected();

    /**
     * Return the true if TouchItem is enabled
     * 
     * @return mEnabled
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long click unconsumed.
        return false;
    }
    
    protected void doDownAction() {
        if(mBackgroundDrawable == null){
            mBackgroundDrawable = SELECT_GRADIENET_DRAWABLE;
        }
        // Replaces any selected-state background that changeSelectedBackground set.
        this.setBackgroundDrawable(mBackgroundDrawable);
    }
    
    protected void doMoveAction(){
        this.setBackgroundDrawable(null);
    }

    /**
     * 이벤트가 올라올때 실행하는 메쏘드.
     */
    protected void doUpAction(){
        this.setBackgroundDrawable(null);
    }

    /**
     * CancelEvent는 현재 아무 동작 안함
     */
    protected void doCancelAction(){
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A disabled item returns false and skips super.onTouchEvent. It therefore neither
        // consumes the gesture nor produces click or long-click callbacks from touch.
        if (mEnabled) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                doDownAction();
                break;
            case MotionEvent.ACTION_UP:
                doUpAction();
                break;
                
            // There is no break here, so cancel and outside fall through to doMoveAction and clear
            // the pressed background as well.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                doCancelAction();
                
            case MotionEvent.ACTION_MOVE:
                doMoveAction();
                break;
            }
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Keeps mEnabled in step with the View state, so the overridden isEnabled reports the same
        // value.
        mEnabled = enabled;
        super.setEnabled(enabled);
    }

    /**
     * Scales the given value by the configured DPI.
     * 
     * @param dp the width of dip
     * @return the value divided by (DPI / 160)
     */
    public static float dip2px(float dp) {
        // Example: with DPI 320 the divisor is 2, so dip2px(15f) returns 7.5 and
        // ICONBUTTON_PADDING rounds to 8. With DPI 160 the input comes back unchanged. The
        // division is in float, so a DPI of 0 gives Infinity.
        float densityDpi = TFConfiguration.DPI;
        return dp / (densityDpi / 160);
    }

    /**
     * Set the icon of item
     * 
     * @param drawable drawable class to set icon
     */
    public void setIcon(Drawable drawable) {
        // Both branches store one value in both fields. The enabled and disabled icons are
        // therefore the same drawable, and a null argument clears both.
        if (drawable != null) {
            mDrawable = drawable;
            mDisableDrawable = drawable;
        } else {
            mDrawable = null;
            mDisableDrawable = null;
        }
    }

    /**
     * Set the selected value of TouchItem
     * 
     * @param param the value to select.
     */
    abstract public void setSelected(Object param);

    @Override
    public void setSelected(boolean selected) {
        // changeSelectedBackground only posts its work. The background therefore changes after
        // super.setSelected has returned, once the view's message queue runs the Runnable.
        changeSelectedBackground(selected);
        super.setSelected(selected);
    }

    protected void changeSelectedBackground(boolean selected) {
        if(selected){
            post(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the UI thread. If createSelectedBackgroundDrawable returns
                    // null, the selected item is left with no background.
                    setBackgroundDrawable(createSelectedBackgroundDrawable(false));
                }
            });
            
        }else{
            post(new Runnable() {
                @Override
                public void run() {
                    setBackgroundDrawable(null);
                }
            });
        }
    }
    
    protected Drawable createSelectedBackgroundDrawable(boolean ignoreTheme){
        GradientDrawable selectedDrawable = new GradientDrawable();
        // Builds a new drawable on each call, filled with the context's default text highlight
        // color. ignoreTheme is not read.
        selectedDrawable.setColor(StyleUtils.getDefaultTextHighlightColor(getContext()));
        return selectedDrawable;
    }

    /**
     * Set the title of item
     * 
     * @param title the title of item
     */
    public void setTitle(String title) {
        mTitle = title;
    }
    
    /**
     * This method updates properties of a item. */
    public void setUISet(){
        // Subclasses call this before they create their TextViews, so the colors and size read
        // here are the ones applied.
        ENABLE_ITEM_TEXT_COLOR = TFPopupDimensUtil.getEnableTextColor();
        DISABLE_ITEM_TEXT_COLOR = TFPopupDimensUtil.resource.getInteger(R.integer.disable_text_color);
        DEFAULT_ITEM_TEXT_SIZE = TFPopupDimensUtil.getItemTextSize();
    }
}
