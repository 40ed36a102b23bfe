/*
 * Scrolls the editor so that the active cell of the active sheet's selection comes into the
 * viewport. The selection is read when the runnable runs, not when it is created.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.spreadsheet.doc.CVSelection;

final class ShowSystemKeyboardRunnable implements Runnable {

    private final CalcInputMethodState calcInputMethodState;

    ShowSystemKeyboardRunnable(CalcInputMethodState calcInputMethodState) {
        this.calcInputMethodState = calcInputMethodState;
    }

    @Override
    public void run() {
        CVSelection selection = calcInputMethodState.context.getEditorBookView().getBook().getActiveSheet().getSelection();
        calcInputMethodState.context.getEditorBookView().dragCellOntoViewport(selection.getActiveRow(),selection.getActiveCol(), true);
    }
}
