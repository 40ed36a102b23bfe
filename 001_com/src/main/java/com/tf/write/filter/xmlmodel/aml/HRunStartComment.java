/*
 * Run-level comment-start annotation, type code 1, written as Word.Comment.Start.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

public final class HRunStartComment extends AML_annotation implements IRunLevelElement {

	public HRunStartComment() {
		super(1);
	}

}
