package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>rubyPr.lid (Ruby Language Identifier)</b>
 * 
 * This element specifies the language identifier for the ruby text run.
 */
final class W_lidAction extends TagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_lidAction(WordprocessingMLHandler wordprocessingMLHandler) {
		// Only applies within rubyPr.
		super(new String[]{"rubyPr"});
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		// The value is stored as raw text, or null when the attribute is absent, and a later lid
		// replaces it.
		wordprocessingMLHandler.rubyPrlid = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
	}
}
