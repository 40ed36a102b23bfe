/*
 * Run-level comment annotation, type code 0, written as Word.Comment.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

public final class HRunComment extends AML_annotation implements IRunLevelElement {

	public HRunComment() {
		super(0);
	}

}
