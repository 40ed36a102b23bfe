/*
 * Builds a base Record from the reader and exposes the given pivot table model through the public
 * ptModel field.
 */
package com.tf.calc.filter.biff;

import com.tf.calc.doc.pivot.PivotTableModel;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;
import com.tf.spreadsheet.filter.biff.Record;

public final class SXVIEWEX9Record extends Record {

	public PivotTableModel ptModel;
	public SXVIEWEX9Record(IBiffRecordReader reader, PivotTableModel ptModel) {
		super(reader);
		this.ptModel = ptModel;
	}
}
