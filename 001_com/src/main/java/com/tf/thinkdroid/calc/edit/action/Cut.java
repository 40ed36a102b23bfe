/*
 * Cuts either the current cell selection or one shape passed in extras, packs the source book,
 * sheet and the cut content into a CopyContext, and sends it out as a "cut" event. With no extras,
 * the selection is first split at rows hidden by an active auto filter, so the copy check and the
 * stored ranges cover only visible rows. With a shape in extras, the shape is deselected and
 * removed from the sheet's shape list at once. On the cell path nothing in the sheet is changed
 * here before the event fires.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVDocUtility;
import com.tf.cvcalc.doc.edit.CVCopyConstraints;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVRangeUtil;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.ccp.CopyContext;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * A cut action.
 */
public final class Cut extends CalcEditorAction {

  /**
   * create
   */
  public Cut(TFActivity activity, int status) {
    super(activity, R.id.calc_act_cut);
  }

  protected final void doIt(Extras param) {

    CalcEditorActivity activity = getActivity();

    // Returns without firing any event when the document can't be edited.
    if (activity.isEditable() == false) {
      return;
    }

    EditorBookView bookview = activity.getEditorBookView();

    Book book = bookview.getBook();
    Sheet sheet = bookview.getCurrentSheet();

    CopyContext copyC = null;

    // Missing or empty extras mean a cell cut; any other extras must hold an IShape under the
    // copy-shape key, or the action does nothing.
    if (param == null || param.mHolder.size() == 0) {

      // first, split the CVSelection range at hidden rows if it is auto-filtered.
      CVSelection cvSelection = sheet.getSelection();
      CVAutoFilterManager filterMgr = sheet.getAutoFilterManager();
      if (filterMgr != null && filterMgr.isActive()) {
        cvSelection = CVDocUtility.splitRangeAtHiddenRows(sheet, cvSelection);
      }

      // second, check some conditions are met.
      CVRange[] ranges = cvSelection.getRefs();
      // The check result is stored in the context rather than stopping the cut, so a selection
      // that fails the check still produces a cut event.
      int checkCode = CVCopyConstraints.checkCopySelectionArea(sheet, ranges);

      // create a copy information.
      copyC = new CopyContext(1, checkCode);

      // set some information
      copyC.put(2130706435, CVRangeUtil.getClonedRanges(ranges));

    } else {

      Object shapeExtras = param.get("thinkdroid.action.copy.shape");
      if (shapeExtras instanceof IShape == false) {
        return;
      }

      IShape shape = (IShape) shapeExtras;
      shape.setSelected(false);

      // A shape cut passes 0 as the check code because no cell selection is checked.
      copyC = new CopyContext(1, 0);
      copyC.put(2130706436, shape);

      // remove from the source sheet
      sheet.getShapeList().remove(shape);
    }

    // Book and sheet are added on both paths, so receivers always get the source of the cut.
    copyC.put(2130706433, book);
    copyC.put(2130706434, sheet);

    // cut
    fireEvent(this, "cut", null, copyC);
  }

}
