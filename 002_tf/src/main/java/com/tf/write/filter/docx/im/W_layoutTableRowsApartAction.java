package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>layoutTableRowsApart (Allow Table Rows to Break Across Pages)</b>
 * 
 * Specifies that a table shall allow its rows to be split over a page break by default.
 */
final class W_layoutTableRowsApartAction extends CompatTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_layoutTableRowsApartAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		// This sets a document-level compatibility flag, and each later occurrence replaces the
		// earlier value.
		wordprocessingMLHandler.docPr.getCompat().setLayoutTableRowsApart(CT_OnOff.getVal(atts));
	}
}
