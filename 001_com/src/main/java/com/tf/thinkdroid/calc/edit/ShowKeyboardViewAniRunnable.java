/*
 * When run, plays the input state's keyboard-view animation on that state's keyboardView.
 */
package com.tf.thinkdroid.calc.edit;

final class ShowKeyboardViewAniRunnable implements Runnable {

    private final CalcInputMethodState calcInputMethodState;

    ShowKeyboardViewAniRunnable(CalcInputMethodState calcInputMethodState) {
        this.calcInputMethodState = calcInputMethodState;
    }

    public final void run() {
        calcInputMethodState.showKeyboardViewAni(calcInputMethodState.keyboardView);
    }
}
