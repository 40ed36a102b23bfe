/*
 * Insertion annotation with type code 6, written as Word.Insertion.
 */
package com.tf.write.filter.xmlmodel.aml;

public final class HPropInsertion extends AML_annotation {

	public HPropInsertion() {
		super(6);
	}
}
