/*
 * Reads the on/off value of a table-row properties tag and sets it as the cannot-split flag on the
 * row properties at the top of the handler's row-properties stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_cantSplitAction extends TrPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_cantSplitAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		this.wordprocessingMLHandler.trPrStack.peek().setCantSplit(
                CT_OnOff.getVal(attributes));
	}
}
