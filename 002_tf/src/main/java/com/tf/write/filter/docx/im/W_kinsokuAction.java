package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>kinsoku (Use East Asian Typography Rules for First and Last Character per Line)</b>
 * 
 * This element specifies whether to apply character level rules for the character at the end of the current line and the first character of the next line.
 */
final class W_kinsokuAction extends PPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_kinsokuAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		// CT_OnOff.getVal converts the attribute to a boolean, which is stored on the top
		// paragraph properties.
		ParagraphProperties pprop = wordprocessingMLHandler.paraPrStack.peek();
		pprop.setKinsoku(CT_OnOff.getVal(atts));
	}
}
