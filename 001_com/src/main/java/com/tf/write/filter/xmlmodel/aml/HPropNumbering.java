/*
 * Numbering annotation with type code 8, written as Word.Numbering.
 */
package com.tf.write.filter.xmlmodel.aml;

public final class HPropNumbering extends AML_annotation {

	public HPropNumbering() {
		super(8);
	}

}
