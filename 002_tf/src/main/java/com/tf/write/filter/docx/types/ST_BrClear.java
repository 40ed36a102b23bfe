package com.tf.write.filter.docx.types;

/**
 * Where the text restarts after a break that clears floating objects.
 */
public enum ST_BrClear 
{
	/**
	 * These constants carry no codes, so ordinal() depends on this order: none 0, left 1, right 2,
	 * all 3.
	 */
	none,
	left,
	right,
	all;
}
