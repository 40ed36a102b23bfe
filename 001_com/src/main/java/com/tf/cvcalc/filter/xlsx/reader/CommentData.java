/*
 * Comment text, cell position and runs; row and col stay -1 until set.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.spreadsheet.doc.text.Strun;

public final class CommentData {

	String comment;

	int row = -1;

	int col = -1;

	Strun[] struns;
}
