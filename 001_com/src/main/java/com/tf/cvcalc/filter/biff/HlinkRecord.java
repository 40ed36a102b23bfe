package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.spreadsheet.filter.biff.Record;

/**
 * HLINK record is for hyperlink in sheet.
 */
public final class HlinkRecord extends Record {

	/**
	 * Set from outside this class; the constructor leaves it null.
	 */
	public CVHyperlink link;

	public HlinkRecord(ICalcBiffRecordReader pReader) {
		super(pReader);
	}
}
