package com.tf.thinkdroid.show.undo.edit;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.SUndoableEdit;

/**
 * This edit will save table style change.<br>
 * <br>
 * The system has to save the undo edit for the each change of table style when
 * Change the table style.
 */
public final class ShowTableStyleEdit extends SUndoableEdit {

  // /////////////////////////////////////////////////////////////////////////
  //
  // Internal data
  //
  // /////////////////////////////////////////////////////////////////////////

  /**
   * An old TableStyleIDList
   */
  private TableStyleIDList oldId;
  
  /**
   * A new TableStyleIDList
   */
  private TableStyleIDList newId;
  
  /**
   * This is ShowTableShape.
   * We will change the a table of the shape. 
   */
  private ShowTableShape table;
  
  /**
   * This is DefaultTableStyle.
   * We will change the table style to apply this table style.
   */
  private DefaultTableStyle newTableStyle;
  
  /**
   * Construct the ShowTableStyleEdit using ShowTableShape, TableStyleIdOld, TableStyleIdNew.<br>
   * In this case, we will use a default table style.<br>
   * 
   * @param activity : EditorActivity
   * @param shape    : ShowTableShape
   * @param idOld    : TableStyleIDList (Old)
   * @param idNew    : TableStyleIDList (New)
   */
  public ShowTableStyleEdit(ShowEditorActivity activity, ShowTableShape shape, 
      TableStyleIDList idOld, TableStyleIDList idNew, DefaultTableStyle tableStyle) {
    super(activity);
    this.table = shape;
    this.oldId = idOld;
    this.newId = idNew;
    this.newTableStyle = tableStyle;
  }  //  End ShowTableStyleEdit()

  // /////////////////////////////////////////////////////////////////////////
  //
  // UndoableEdit overriding method.
  //
  // /////////////////////////////////////////////////////////////////////////
  /**
   * Redo the table style change.
   * 
   * @see javax.swing.undo.UndoableEdit#redo()
   */
  @Override
  public final void redo() {
    super.redo();
    changeStyle(newId, newTableStyle);
  } //  End redo()

  /**
   * Undo the table style change.
   * 
   * @see javax.swing.undo.UndoableEdit#undo()
   */
  @Override
  public final void undo() {
    super.undo();
    // Undo passes no style, so it never registers a new entry; the old id is expected to be in the
    // document's list already.
    changeStyle(oldId, null);
  } // End undo()
  
  // /////////////////////////////////////////////////////////////////////////
  //
  // Internal helper methods
  //
  // /////////////////////////////////////////////////////////////////////////
  
  /**
   * Set the table style id to the table and apply the style.
   */
  private void changeStyle(TableStyleIDList styleId, DefaultTableStyle style) {
    // Suppresses recording of the text edits made while restyling, so this whole change stays one
    // undo step.
    activity.getUndoSupport().isTextUndoProcessing = true;
    TableStyleList tableStyleList = activity.getActiveSlide().getDocument().getTableStyleList();
    // A style is added only when its id is not yet in the document list, so repeated redo never
    // adds a duplicate entry.
    if (!tableStyleList.hasTableStyle(styleId) && style != null) {
      tableStyleList.addTableStyle(styleId, style);
    }
    table.getTableProperties().setTableStyleId(styleId);
    // The style id is set before applying, because applying reads the id from the table
    // properties.
    TableStyleHandler.applyAllStyle(table);
    // The flag is not reset if applying throws, so later text edits would go unrecorded.
    activity.getUndoSupport().isTextUndoProcessing = false;
  } // End changeStyle()

}
