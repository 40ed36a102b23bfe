package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>keepNext (Keep Paragraph with Next Paragraph)</b>
 * 
 * This element specifies whether the current paragraph shall be kept on the same page as the next paragraph when displayed in the document whenever
 * possible.
 */
final class W_keepNextAction extends PPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_keepNextAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		// The flag is set on the innermost paragraph properties on the stack, whatever kind of pPr
		// they belong to.
		ParagraphProperties pprop = wordprocessingMLHandler.paraPrStack.peek();
		pprop.setKeepNext(CT_OnOff.getVal(atts));
	}
}
