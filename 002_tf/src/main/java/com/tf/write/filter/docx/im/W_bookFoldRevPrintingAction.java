/*
 * Turns on reverse book-fold printing in the document properties when the tag's on/off value is
 * true. A false value is ignored, so this tag never clears a flag that is already set.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_bookFoldRevPrintingAction extends SettingsTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_bookFoldRevPrintingAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		boolean val = CT_OnOff.getVal(attributes);
        if (val) {
            this.wordprocessingMLHandler.docPr.setBookFoldRevPrinting(val);
        }
	}
}
