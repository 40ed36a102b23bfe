package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>lineWrapLikeWord6 (Emulate Word 6.x/95/97 Line Wrapping)</b>
 * 
 * Specifies that the wrapping algorithm used in Word 2003 and later should not be used to wrap lines in this file.
 */
final class W_lineWrapLikeWord6Action extends CompatTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_lineWrapLikeWord6Action(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		// A compatibility flag on the document properties; the last element read determines its
		// value.
		wordprocessingMLHandler.docPr.getCompat().setLineWrapLikeWord6(CT_OnOff.getVal(atts));
	}
}
