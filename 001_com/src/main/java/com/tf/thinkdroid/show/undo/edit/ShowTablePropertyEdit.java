package com.tf.thinkdroid.show.undo.edit;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.SUndoableEdit;

/**
 * This edit will save table style option change (e.g. first column, last column, first row, banded
 * row, etc...).<br>
 * <br>
 * The system has to save the undo edit for the each change of table style option when
 * Change the table style option.
 */
public final class ShowTablePropertyEdit extends SUndoableEdit {

  // /////////////////////////////////////////////////////////////////////////
  //
  // Internal data
  //
  // /////////////////////////////////////////////////////////////////////////

  /**
   * This is ShowTableShape.
   * We will change the table property of the shape.
   */
  private ShowTableShape table;

  /**
   * We will save the table style type.
   */
  private TableStyleHandler.TableStyleType type;

  /**
   * Construct the ShowTablePropertyEdit using ShowTableShape & TableStyleType.<br>
   * 
   * @param activity - EditorActivity
   * @param shape - ShowTableShape
   * @param type - TableStyleType
   */
  public ShowTablePropertyEdit(ShowEditorActivity activity, ShowTableShape shape,
      TableStyleHandler.TableStyleType type) {
    super(activity);
    this.table = shape;
    this.type = type;
  } // End ShowTablePropertyEdit()

  // /////////////////////////////////////////////////////////////////////////
  //
  // UndoableEdit overriding method.
  //
  // /////////////////////////////////////////////////////////////////////////
  /**
   * Redo the Show Table property change.
   * 
   * @see javax.swing.undo.UndoableEdit#redo()
   */
  @Override
  public final void redo() {
    super.redo();
    toggleProperty();
  } // End redo()

  /**
   * Undo the Show Table property change.
   * 
   * @see javax.swing.undo.UndoableEdit#undo()
   */
  @Override
  public final void undo() {
    super.undo();
    toggleProperty();
  } // End undo()

  // /////////////////////////////////////////////////////////////////////////
  //
  // Internal helper methods
  //
  // /////////////////////////////////////////////////////////////////////////

  private void toggleProperty() {
    // The flag is raised only around the style change so the text edits it causes are not recorded
    // as separate undo steps; it is cleared before the action bar refresh.
    activity.getUndoSupport().isTextUndoProcessing = true;
    // Undo and redo both call this same step, so applying the style option must flip it each time;
    // a non-toggling apply would make undo a no-op.
    TableStyleHandler.applyStyle(table, type);
    activity.getUndoSupport().isTextUndoProcessing = false;
    // Refreshes the style option checkboxes so they match the table after the flip.
    activity.getModeHandler().updateTableStyleOptionState(activity.getActionbarManager(), table);
  } // End toggleProperty()
}
