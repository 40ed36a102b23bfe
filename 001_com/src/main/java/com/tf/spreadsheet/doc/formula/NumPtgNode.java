package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.format.NumberCharExtractor;

/**
 * A floating point constant, written as an 8-byte double.
 */
public class NumPtgNode extends NumberPtgNode {

	public NumPtgNode(double number) {
		// 31 is 0x1F, ptgNum in PtgTokens.
		super((byte) 31, number);
	}

	protected String getPtgName() {
		return "Num";
	}

	public void export(CVByteReadWriter out) {
		super.export(out);
		// The id byte written by super comes first, then the 8 bytes of the double.
		out.write(getNumber());
	}

	public short size() {
		// The id's size plus 8 for the double.
		return (short) (super.size() + 8);
	}

	/**
	 * The number as the General format shows it.
	 */
	public char[] getCharacters() {
		return new NumberCharExtractor(getNumber(), false).toExcelGeneralFormatChar();
	}
}
