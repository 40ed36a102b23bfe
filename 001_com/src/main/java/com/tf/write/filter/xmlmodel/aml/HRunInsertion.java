/*
 * Run-level insertion annotation, type code 6, written as Word.Insertion.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

public final class HRunInsertion extends AML_annotation implements IRunLevelElement {

	public HRunInsertion() {
		super(6);
	}

}
