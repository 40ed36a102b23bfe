package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>keepLines (Keep All Lines On One Page)</b>
 * 
 * This element specifies whether all the lines of this paragraph shall be kept on a single page when displayed in the document.
 */
final class W_keepLinesAction extends PPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_keepLinesAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		// The flag is written onto the paragraph properties on top of the stack, so it also
		// applies when pPr belongs to a style.
		ParagraphProperties pprop = wordprocessingMLHandler.paraPrStack.peek();
		pprop.setKeepLines(CT_OnOff.getVal(atts));
	}
}
