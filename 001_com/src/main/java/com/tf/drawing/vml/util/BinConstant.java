/*
 * Exposes the first two Argument.TYPE_PARAM entries as constants shared by implementers.
 */
package com.tf.drawing.vml.util;

import com.tf.drawing.Argument;

public interface BinConstant {
	final String SYMBOL_FORMULA = Argument.TYPE_PARAM[0];
	final String SYMBOL_ADJUST = Argument.TYPE_PARAM[1];
}
