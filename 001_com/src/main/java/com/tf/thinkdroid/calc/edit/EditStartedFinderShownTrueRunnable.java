/*
 * Runnable that first activates the input method for the captured selection and then, 200 ms
 * later, moves the selection's active cell onto the book view's viewport.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.spreadsheet.doc.CVSelection;

final class EditStartedFinderShownTrueRunnable
  implements Runnable
{
    final CalcEditorActivity activity;
    final CVSelection sel;
    
    EditStartedFinderShownTrueRunnable(CalcEditorActivity activity, CVSelection sel)
    {
      this.activity = activity;
      this.sel = sel;
    }
      
    public final void run()
    {
      activity.activateInputMethod(sel);
      
      // The cell move is posted with a 200 ms delay on the book view's queue, so it runs only
      // after activateInputMethod has returned.
      activity.getBookView().postDelayed(new Runnable()
      {
        public final void run()
        {
          activity.getBookView().dragCellOntoViewport(sel.getActiveRow(), sel.getActiveCol(), true);
        }
      }
      , 200);
    }
}
