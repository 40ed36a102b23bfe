package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>isLgl (Display All Levels Using Arabic Numerals)</b>
 * 
 * This element specifies the whether the List Item which this level represents shall display all prior list levels in legal numbering format or if it shall
 * simply use the particular number format for its own level.
 */
final class W_isLglAction extends LvlTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_isLglAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		// The level being built by the handler is changed in place; CT_OnOff.getVal maps the
		// on/off attribute to a boolean.
		wordprocessingMLHandler.lvl.setIsLgl(CT_OnOff.getVal(atts));
	}
}
