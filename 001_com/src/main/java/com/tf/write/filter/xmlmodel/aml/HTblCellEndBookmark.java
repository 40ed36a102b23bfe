/*
 * Bookmark-end annotation, type code 4, usable as an ITblCell. is_aml_annotation always reports
 * true.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.ITblCell;

public final class HTblCellEndBookmark extends AML_annotation implements ITblCell {

	public HTblCellEndBookmark() {
		super(4);
	}

	@Override
	public final boolean is_aml_annotation() {
		return true;
	}
	
}
