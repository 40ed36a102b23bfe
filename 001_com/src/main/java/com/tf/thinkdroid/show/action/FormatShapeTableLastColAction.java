/*
 * Passes the Last_Column style type to TableStyleHandler.applyStyle for the active table and
 * records the change as one undoable step. The drawing edit captures the shape changes, and a
 * ShowTablePropertyEdit naming the style type is posted within the same undo update. showContent
 * shows no content and forwards the decision directly.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;

import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.undo.edit.ShowTablePropertyEdit;

import java.util.List;

/**
 * The action which toggles the table 'Last Column' option.
 *
 */
public final class FormatShapeTableLastColAction extends FormatShapeAction {
  public FormatShapeTableLastColAction(ShowEditorActivity activity, int actionID) {
    // The superclass receives the last-column resource ID whatever actionID is passed.
    super(activity, R.id.show_action_format_shape_table_lastcol);
  }

  @Override
  protected boolean commit(List targets, Object newValue, Extras extras) {
    // get active shape.
    ShowActivity activity = this.getActivity();
    IShape shape = activity.getActiveShape();

    // For any other active shape nothing changes and no undo group opens, yet commit still returns
    // true.
    if (shape instanceof ShowTableShape) {
      // processing for undo/redo
      final ShowUndoSupport undoSupport = ((ShowEditorActivity) activity).getUndoSupport();
      // The drawing edit must be open before applyStyle so that the shape changes are captured. It
      // is closed and posted before the property edit, and both sit inside one update.
      undoSupport.beginUpdate();
      undoSupport.drawingUndoManager.beginEdit();

      ShowTableShape tableShape = (ShowTableShape) shape;

      // applies/removes style.
      TableStyleHandler.TableStyleType styleType = TableStyleHandler.TableStyleType.Last_Column;
      TableStyleHandler.applyStyle(tableShape, styleType);

      undoSupport.drawingUndoManager.endEdit();
      undoSupport.drawingUndoManager.postEdit();

      // add UndoableEdit.
      ShowTablePropertyEdit show = new ShowTablePropertyEdit((ShowEditorActivity) activity, tableShape, styleType);
      undoSupport.postEdit(show);
      undoSupport.endUpdate();
    }

    return true;
  }

  @Override
  protected void showContent(Context context, Object decision) {
    // decision must be an Integer; any other type throws ClassCastException at the cast.
    this.onDecision((Integer) decision);
  }

  @Override
  protected Object selectionToData(Object selection) {
    // This action needs no selection data, so null is returned.
    return null;
  }
}
