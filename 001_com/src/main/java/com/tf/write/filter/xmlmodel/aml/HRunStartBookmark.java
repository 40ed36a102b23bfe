/*
 * Run-level bookmark-start annotation, type code 3, written as Word.Bookmark.Start.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

public final class HRunStartBookmark extends AML_annotation implements IRunLevelElement {

	public HRunStartBookmark() {
		super(3);
	}

}
