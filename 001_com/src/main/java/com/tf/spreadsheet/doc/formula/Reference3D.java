package com.tf.spreadsheet.doc.formula;

/**
 * A token that refers to cells through an XTI entry, that is a sheet or a span of sheets.
 */
public interface Reference3D {

	/**
	 * Index of the XTI entry naming the sheet or span of sheets.
	 */
	public int getXti();

	public void setXti(int xti);
}
