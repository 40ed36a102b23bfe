/*
 * Comment-end annotation, type code 2, usable as an ITblCell. is_aml_annotation always reports
 * true.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.ITblCell;

public final class HTblCellEndComment extends AML_annotation implements ITblCell {
	
	public HTblCellEndComment() {
		super(2);
	}

	@Override
	public final boolean is_aml_annotation() {
		return true;
	}
	
}
