/*
 * Run-level comment-end annotation, type code 2, written as Word.Comment.End.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

public final class HRunEndComment extends AML_annotation implements IRunLevelElement {

	public HRunEndComment() {
		super(2);
	}

}
