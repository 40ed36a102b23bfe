/*
 * Base for readers of a group of records, holding the shared reader that subclasses read fields
 * from.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

public abstract class SubStreamRecordReader {

	protected IBiffRecordReader reader;

	public SubStreamRecordReader(IBiffRecordReader reader) {

		this.reader = reader;
	}
}
