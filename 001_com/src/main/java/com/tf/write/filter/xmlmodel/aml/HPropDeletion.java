/*
 * Deletion annotation with type code 7, written as Word.Deletion.
 */
package com.tf.write.filter.xmlmodel.aml;

public final class HPropDeletion extends AML_annotation {

	public HPropDeletion() {
		super(7);
	}

}
