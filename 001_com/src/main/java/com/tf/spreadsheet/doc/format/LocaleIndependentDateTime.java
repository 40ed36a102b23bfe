/*
 * Package-private pair of date and time format byte arrays, kept as the references passed in,
 * without copying.
 */
package com.tf.spreadsheet.doc.format;

final class LocaleIndependentDateTime {
	byte[] dateFormat, timeFormat;
	LocaleIndependentDateTime(byte[] dateFormat, byte[] timeFormat) {
		this.dateFormat = dateFormat;
		this.timeFormat = timeFormat;
	}
}
