/*
 * Holds a cell's text and its Strun array as public fields.
 */
package com.tf.calc.doc.edit;

import com.tf.spreadsheet.doc.text.Strun;

public final class StringObj {
	
	public String obj;
	public Strun[] struns;
	
	public StringObj(String string, Strun[] struns) {
		this.obj = string;
		this.struns = struns;
	}
}
