/*
 * Returns the text highlight color from the platform TextAppearance style, computed once and
 * cached in a static field for all later calls.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.res.TypedArray;

public final class StyleUtils {
    
    private StyleUtils(){
    }
    
    private static Integer mTextHighlightColor = null;
    
    public static int getDefaultTextHighlightColor(Context context){
        if(mTextHighlightColor == null){
            // The fallback is stored first, so it is kept when context is null or the attribute is
            // absent, and later calls never retry.
            mTextHighlightColor = 0xffbbddff;
            if(context != null){
                TypedArray ta = context.obtainStyledAttributes(android.R.style.TextAppearance,
                        new int[]{android.R.attr.textColorHighlight});
                
                if((ta != null) && (ta.getIndexCount() > 0)){
                    int defaultHighlightColor = 0xffbbddff;
                    mTextHighlightColor = ta.getColor(0, defaultHighlightColor);
                }
                ta.recycle();
            }
        }
        return mTextHighlightColor;
    }
}
