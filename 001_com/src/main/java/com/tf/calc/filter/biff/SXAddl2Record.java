/*
 * Builds a record from the reader with no behavior beyond the base Record constructor.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.filter.biff.IBiffRecordReader;
import com.tf.spreadsheet.filter.biff.Record;

public final class SXAddl2Record extends Record {

	public SXAddl2Record(IBiffRecordReader reader) {
		super(reader);
	}
}
