/*
 * Holds the number, text and formula contents plus a formula keyboard number for the formula input
 * method.
 */
package com.tf.thinkdroid.calc.edit;

public final class FormulaInputMethodInfo {
	/**
	 * Not set by the constructor, so it starts at 0 until code in the package assigns it.
	 */
	int index;
	
	CharSequence numberContents;
	CharSequence textContents;
	CharSequence formulaContents;
	int formulaKeyboardNumber;

	FormulaInputMethodInfo(CharSequence numberContents, CharSequence textContents, CharSequence formulaContents, int formulaKeyboardNumber) {
		this.numberContents = numberContents;
		this.textContents = textContents;
		this.formulaContents = formulaContents;
		this.formulaKeyboardNumber = formulaKeyboardNumber;
	}

	/**
	 * Prints all five fields, including index.
	 */
	@Override
	public final String toString() {
		return "FormulaInputMethodInfo [formulaContents=" + formulaContents
				+ ", formulaKeyboardNumber=" + formulaKeyboardNumber + ", index=" + index
				+ ", numberContents=" + numberContents + ", textContents="
				+ textContents + "]";
	}
}
