/*
 * Relative layout that, on each measure pass, compares its last laid-out height with the height
 * its parent now offers and tells the hosting editor activity when that height shrinks or grows.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

public class CalcEditorLayout extends RelativeLayout{
    
    public CalcEditorLayout(Context context) {
        super(context);
    }

    public CalcEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalcEditorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        
        int rootViewHeight = getHeight();
        // The context must be a CalcEditorActivity, or this cast throws.
        CalcEditorActivity actvity = (CalcEditorActivity) getContext();
        // A drop from 800 to 500 pixels calls onFinderKeyboardShow, a rise back calls
        // onFinderKeyboardHidden, and equal heights call neither.
        if (rootViewHeight > height) {
            actvity.onFinderKeyboardShow();
        }
        else if (rootViewHeight < height) {
            actvity.onFinderKeyboardHidden();
        }
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
