package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_HpsMeasure;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>kern (Font Kerning)</b>
 *
 * Sets the kerning value of the current run properties to twice the given half-point measure.
 */
final class W_kernAction extends RPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_kernAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		RunProperties runProp = wordprocessingMLHandler.runPrStack.peek();
		// The multiplication is done in long arithmetic, so a half-point value of 12 is stored as
		// 24.
		runProp.setKern(CT_HpsMeasure.getVal(atts) * 2L);
	}
}
