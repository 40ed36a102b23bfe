/*
 * Removes the shape currently selected in the book view from the active sheet's shape list,
 * clearing its selected flag first, and then has the view show the selection again.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * A delete shape action.
 */
public final class DeleteShape extends AbstractShapeAction {

  /**
   * Create.
   */
  public DeleteShape(TFActivity activity, int status) {
    super(activity, R.id.calc_act_delete_shape);
  }

  protected final void doShapeAction(Extras param) {
    CalcEditorActivity activity = getActivity();
    CVSheet sheet = activity.getBook().getActiveSheet();

    // Precondition: a shape is selected, since the result is used directly with no null check.
    IShape shape = activity.getBookView().getSelectedShape();

    // delete shape
    shape.setSelected(false);
    IShapeList list = sheet.getShapeList();
    list.remove(shape);

    // Showing the selection again lets the view redraw without the removed shape.
    activity.getBookView().showSelection(true);
  }

}
