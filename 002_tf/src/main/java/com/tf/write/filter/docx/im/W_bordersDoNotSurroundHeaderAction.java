/*
 * Turns on the document setting that keeps page borders from surrounding the header, when the
 * tag's on/off value is true. A false value is ignored and never clears an earlier setting.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_bordersDoNotSurroundHeaderAction extends SettingsTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_bordersDoNotSurroundHeaderAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		boolean val = CT_OnOff.getVal(attributes);
        if (val) {
            this.wordprocessingMLHandler.docPr.setBordersDontSurroundHeader(val);
        }
	}
}
