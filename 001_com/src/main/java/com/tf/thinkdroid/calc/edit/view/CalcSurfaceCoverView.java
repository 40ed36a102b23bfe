/*
 * A plain covering view whose width follows the parent's measure spec as usual, while its height
 * is always the editor activity's book area height.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

public class CalcSurfaceCoverView extends View {

    public CalcSurfaceCoverView(Context context) {
        super(context);
    }
    
    public CalcSurfaceCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CalcEditorActivity app = (CalcEditorActivity) getContext();
        // The context must be a CalcEditorActivity for the height lookup.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), app.getBookAreaHeight());
    }
}
