/*
 * Reads the on/off value of a table-properties tag and sets it as the visual right-to-left flag on
 * the table properties at the top of the handler's table-properties stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_bidiVisualAction extends TblPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_bidiVisualAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		this.wordprocessingMLHandler.tblPrStack.peek().setBidiVisual(
                CT_OnOff.getVal(attributes));
	}
}
