/*
 * Puts the given text into the input state's edit box, places a collapsed caret at index, and only
 * then sets isEnable to true.
 */
package com.tf.thinkdroid.calc.edit;

final class SetContentsRunnable implements Runnable {
    private final CalcInputMethodState calcInputMethodState;
    private final CharSequence text;
    private final int index;

    SetContentsRunnable(CalcInputMethodState calcInputMethodState, CharSequence text, int index) {
        this.calcInputMethodState = calcInputMethodState;
        this.text = text;
        this.index = index;
    }

    public final void run() {
        calcInputMethodState.editBox.setText(text);
        // Equal start and end positions give a plain caret with no selected range.
        calcInputMethodState.editBox.setSelection(index,index);
        calcInputMethodState.isEnable = true;
    }
}
