package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>layoutRawTableWidth (Use Word 2003 Table Autofit)</b>
 * 
 * Specifies whether a table should be laid out with more respect for the table cell content than for the table cell widths specified according to the Word
 * 2003 and earlier algorithm for default column widths.
 */
final class W_layoutRawTableWidthAction extends CompatTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_layoutRawTableWidthAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		// This is a document-wide compatibility setting rather than a table property; the last
		// occurrence read wins.
		wordprocessingMLHandler.docPr.getCompat().setLayoutRawTableWidth(CT_OnOff.getVal(atts));
	}
}
