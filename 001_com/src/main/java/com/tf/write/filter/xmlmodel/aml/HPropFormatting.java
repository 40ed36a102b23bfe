/*
 * Formatting annotation with type code 5, written as Word.Formatting.
 */
package com.tf.write.filter.xmlmodel.aml;

public final class HPropFormatting extends AML_annotation {

	public HPropFormatting() {
		super(5);
	}

}
