/*
 * Run-level formatting annotation, type code 5, written as Word.Formatting.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

public final class HRunFormatting extends AML_annotation implements IRunLevelElement {

	public HRunFormatting() {
		super(5);
	}

}
