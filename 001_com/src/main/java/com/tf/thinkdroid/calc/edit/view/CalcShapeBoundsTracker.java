/*
 * Shape tracker for the spreadsheet editor that opens a shape context menu on a confirmed single
 * tap and reports bounds or rotation changes to the activity. A tap-up sets the showContextMenu
 * flag, and the later tap-confirmed callback builds the menu through the activity's
 * CalcContextMenuHandler and shows it at the raw screen point. Setting a new target clears the
 * flag.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.view.MotionEvent;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.util.CVMutableEvent;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;

public final class CalcShapeBoundsTracker extends ShapeBoundsTracker {
  private CalcEditorActivity activity;
  
  private boolean showContextMenu = false;
  
  public CalcShapeBoundsTracker(CalcEditorActivity context, Adapter<IShape> adapter,
      int defaultMode) {
    super(context, adapter, defaultMode);
    activity = context;
  }
  
  @Override
  public final boolean onSingleTapConfirmed(MotionEvent e) {
    // The menu opens only if a tap-up came after the last setTarget; otherwise the flag is cleared
    // and false lets the tap pass on.
    if (getTarget() != null && showContextMenu) {
      CalcContextMenuHandler menuHandler = activity.getContextMenuHandler();
      menuHandler.createShapeContextMenu((IShape) getTarget());
      menuHandler.showContextMenu(activity.getBookView().getActiveCVSheetView(),
          2, (int) e.getRawX(), (int) e.getRawY());
      return true;
    }
    showContextMenu = false;
    return false;
  }
  
  @Override
  public final boolean onSingleTapUp(MotionEvent e) {
    showContextMenu = true;
    return false;
  }
  
  @Override
  public final void setTarget(Object shape) {
    super.setTarget((IShape) shape);
    showContextMenu = false;
  }
  
  @Override
  public final void setTrackerBounds(float x, float y, float w, float h) {
    super.setTrackerBounds(x, y, w, h);
    // Mode 0 fires nothing; other modes fire shapeSelectionAdjusting on each change.
    if (mode != 0) {
      activity.fireEvent(CVMutableEvent.obtain(this, "shapeSelectionAdjusting", null, null));
    }
  }
  
  @Override
  public final void setTrackerRotation(float a) {
    super.setTrackerRotation(a);
    if (mode != 0) {
      activity.fireEvent(CVMutableEvent.obtain(this, "shapeSelectionAdjusting", null, null));
    }
  }
}
