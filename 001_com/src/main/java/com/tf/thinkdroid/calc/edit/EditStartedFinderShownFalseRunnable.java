/*
 * Runnable that, when run, moves the captured selection's active cell onto the book view's
 * viewport; it keeps the selection object, so row and column are read at run time.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.spreadsheet.doc.CVSelection;

final class EditStartedFinderShownFalseRunnable
  implements Runnable
{
    private final CalcEditorActivity activity;
    private final CVSelection sel;
    
    EditStartedFinderShownFalseRunnable(CalcEditorActivity activity, CVSelection sel)
    {
      this.activity = activity;
      this.sel = sel;
    }
    
    public final void run()
    {
      activity.getBookView().dragCellOntoViewport(sel.getActiveRow(), sel.getActiveCol(), true);
    }
}
