/*
 * A horizontal scroll view whose fading edges use the top_menu_fade_out color resource instead of
 * the default. The constructors only pass their arguments to HorizontalScrollView.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * top menu list view
 */
public class TopMenuList extends HorizontalScrollView {
    
    public TopMenuList(Context context) {
        super(context);
    }
    
    public TopMenuList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public TopMenuList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    // Background color used for the fading edges.
    @Override
    public int getSolidColor () {
        // The view uses this opaque color when it draws its fading edges, and it reads the color
        // from resources on every call.
        return getResources().getColor(R.color.top_menu_fade_out);
    }
}
