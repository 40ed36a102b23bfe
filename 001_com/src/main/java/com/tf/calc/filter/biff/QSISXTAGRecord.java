/*
 * Builds a record from the reader with no behavior beyond the base Record constructor.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.filter.biff.IBiffRecordReader;
import com.tf.spreadsheet.filter.biff.Record;

public final class QSISXTAGRecord extends Record {

	public QSISXTAGRecord(IBiffRecordReader reader){
		super(reader);
	}

}
