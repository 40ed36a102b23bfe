/*
 * Contract for cloneable objects that report a short cell format index and answer a per-index
 * default check.
 */
package com.tf.spreadsheet.doc.util;

public interface ICcObj {
	short getCellFormatIndex();
	Object clone();
	boolean isDefault( short idx);
}
