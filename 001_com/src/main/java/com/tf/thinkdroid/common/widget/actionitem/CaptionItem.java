/*
 * Builds a horizontal row with an optional icon and a single-line caption whose text scrolls as a
 * marquee while selected. The constructor calls setUISet before creating the TextView, so the
 * popup text color and size it reads replace the hard-coded defaults. The image is added only when
 * a drawable is given, and the text only when a string is given, with "Caption" as a placeholder
 * when both are null. Touching the text toggles its selected state, which starts and stops the
 * marquee, and the setters adjust text and icon later.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;

public class CaptionItem extends LinearLayout implements View.OnTouchListener{
    protected ImageView imageView;
    protected TextView textView;
    protected float defaultTextSize;
    protected int defaulteTextColor;
    protected int captionWidth;
    protected int mPadding_horizontal;
    private boolean isSelected;

    public CaptionItem(Context context) {
        this(context, null, null);
    }

    public CaptionItem(Context context, Drawable drawable, String text) {
        super(context);
        defaultTextSize = 22;
        defaulteTextColor = -1;
        mPadding_horizontal = Math.round(TouchItem.dip2px(5));
        
        setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);

        //UI Set
        setUISet();

        // 1. Image
        if(drawable != null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT, 
                    LayoutParams.MATCH_PARENT));
            // The right padding of mPadding_horizontal separates the icon from the text that
            // follows it.
            imageView.setPadding(0, 0, mPadding_horizontal, 0);
            imageView.setImageDrawable(drawable);
            addView(imageView);
        }

        // 2. TextView
        textView = new TextView(context);
        textView.setTextColor(defaulteTextColor);
        textView.setTextSize(defaultTextSize);
        textView.setGravity(android.view.Gravity.LEFT);
        textView.setOnTouchListener(this);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setFocusable(true);
        textView.setSingleLine();
        // With a drawable but no text, the TextView is still built but never added, so the row
        // shows the icon alone and later setText calls change a view that is not displayed.
        if(text != null || drawable != null) {
            if (text != null){
                textView.setText(text);
                addView(textView);
            }
        } else {
            textView.setText("Caption");
            addView(textView);
        }
    }

    public CaptionItem(Context context, String text) {
        this(context, null, text);
    }

    // Add contents that satisfies conditions
    public final void addContentAllViews() {
        if (imageView != null) {
            addView(imageView);
        }

        if (textView != null) {
            addView(textView);
        }
    }

    /**
     * Only ACTION_DOWN toggles the selection and returns true, consuming the press, so a second
     * press stops the marquee again; every other action returns false.
     */
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        int action = event.getAction();
      
        if (action == MotionEvent.ACTION_DOWN) {
            isSelected = !isSelected;
            textView.setSelected(isSelected);
            result = true;
        }
        
        return result;
    }
    
    public void setCaptionWidth(int width){
        textView.setWidth(width);
    }

    public void setIcon(Drawable drawable) {
        if(imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }
    
    /**
     * Updating isSelected together with the view makes the next touch toggle from this state.
     */
    public void setMarquee(boolean t) {
        textView.setSelected(t);
        isSelected = t;
    }

    public void setText(Spanned spanned){
        if (textView != null) {
            textView.setText(spanned);
        }
    }
    public void setText(String text){
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextColor(int color){
        if(textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setTextSize(int size){
        if(textView != null)
            textView.setTextSize(size);
    }
    
    /**
     * Maps -3333 to RIGHT and -2222 to LEFT; every other value, including real Gravity constants
     * such as Gravity.LEFT, becomes CENTER.
     */
    public void setTitleGravity(int gravity){
        switch (gravity) {
            // right alignment
            case -3333:
                gravity = android.view.Gravity.RIGHT;
                break;
            // left alignment
            case -2222:
                gravity = android.view.Gravity.LEFT;
                break;
            default:
                gravity = android.view.Gravity.CENTER;
                break;
        }
        
        if(textView != null) {
            textView.setGravity(gravity);
        }
    }

    /**
     * Runs in the constructor before the TextView exists, so these values override the size 22 and
     * color -1 for the new view; calling it later only changes the fields, not the existing
     * TextView.
     */
    public void setUISet(){
        defaulteTextColor = TFPopupDimensUtil.getEnableTextColor();
        defaultTextSize = TFPopupDimensUtil.getItemTextSize();
        captionWidth = TFPopupDimensUtil.getPopupWidth();
    }
}
