package com.tf.write.filter.rtf.util;

import com.tf.write.filter.xmlmodel.w.W_rPr;

import java.util.Stack;

/**
 * Stack of run properties saved at each group start of the RTF reader.
 */
public class CHPStack extends Stack<W_rPr> {

	private static final long serialVersionUID = 1L;
}
