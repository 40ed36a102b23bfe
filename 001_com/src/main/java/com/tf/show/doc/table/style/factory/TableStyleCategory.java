package com.tf.show.doc.table.style.factory;

/**
 * The groups of the built-in table styles.
 */
public enum TableStyleCategory {
	/**
	 * Each built-in style in TableStyleIDList falls into one of these groups.
	 */
	Theme, Light, Medium, Dark
}
