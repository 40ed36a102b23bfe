/*
 * Run-level bookmark-end annotation, type code 4, written as Word.Bookmark.End.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

public final class HRunEndBookmark extends AML_annotation implements IRunLevelElement {

	public HRunEndBookmark() {
		super(4);
	}

}
