/*
 * Run-level deletion annotation, type code 7, written as Word.Deletion.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

public final class HRunDeletion extends AML_annotation implements IRunLevelElement {

	public HRunDeletion() {
		super(7);
	}

}
