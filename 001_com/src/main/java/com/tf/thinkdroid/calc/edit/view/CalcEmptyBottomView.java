package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The empty view which inflated at the bottom of the grid in order to scroll well with the fast
 * scroll view.
 */
public class CalcEmptyBottomView extends View {
  /** Current height, the virtual height */
  private int height = 0;
  
  public CalcEmptyBottomView(Context context) {
    super(context);
  }
  
  public CalcEmptyBottomView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  /**
   * Change height and request a new layout
   * 
   * @param height The height
   */
  public final void changeHeight(int height) {
    this.height = height;
    // The size is set at once so it is right before the next layout pass; onMeasure keeps it by
    // reading the stored height.
    setMeasuredDimension(getMeasuredWidth(), height);
    // A height of zero or less hides the view but still keeps its place in the layout.
    if (height > 0) {
      setVisibility(View.VISIBLE);
    } else {
      setVisibility(View.INVISIBLE);
    }
    // The parent relayouts so the grid scroll range follows the new height; this fails if the view
    // has no parent.
    getParent().requestLayout();
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height ignores the parent spec and always uses the stored virtual height.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
  }
}
