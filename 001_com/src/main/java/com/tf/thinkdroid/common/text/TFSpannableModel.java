package com.tf.thinkdroid.common.text;

/**
 * The text of a document as the editing layer sees it: a character sequence that can be changed
 * in place. {@link TFSpannableStringBuilder} keeps its text here.
 */
public interface TFSpannableModel extends CharSequence {

	/**
	 * Removes the characters from start (inclusive) to end (exclusive).
	 */
	void delete(int start, int end);

	/**
	 * Inserts src from start to end (exclusive) at where.
	 */
	void insert(int where, CharSequence src, int start, int end);
}
