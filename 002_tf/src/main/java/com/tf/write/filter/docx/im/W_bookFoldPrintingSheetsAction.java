/*
 * Reads the decimal sheet count of a settings tag and stores it on the document properties as the
 * book-fold printing sheet count. A count of zero is skipped, so any earlier value stays.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_bookFoldPrintingSheetsAction extends SettingsTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_bookFoldPrintingSheetsAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		int sheets = CT_DecimalNumber.getVal(attributes);
        if (sheets != 0) {
            this.wordprocessingMLHandler.docPr.setBookFoldPrintingSheets(sheets);
        }
	}
}
