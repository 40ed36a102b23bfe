package com.tf.calc.doc;

import com.tf.spreadsheet.doc.IRange;

/**
 * Holds the precedents and the registered state of an embedded formula.
 */
public final class FormulaEmbeddedProperty {
	
	
    /**
     * Ranges this formula refers to; may be null.
     */
    IRange[] ref;
	
	/** true if regist in dependency manager. */
	boolean add = false;
}
