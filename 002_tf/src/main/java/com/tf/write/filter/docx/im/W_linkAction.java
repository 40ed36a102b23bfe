package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>link (Style Linked to this Style)</b>
 * 
 * This element specifies the style id of the character or paragraph style this style is linked to.
 */
final class W_linkAction extends StyleTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_linkAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		// The linked style id is stored as given, without checking that such a style exists.
		wordprocessingMLHandler.style.setLink(CT_String.getVal(atts));
	}
}
