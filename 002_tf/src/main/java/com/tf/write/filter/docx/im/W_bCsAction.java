/*
 * Reads the on/off value of a run-properties tag and stores it as the complex-script bold flag on
 * the run properties at the top of the handler's run-properties stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_bCsAction extends RPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_bCsAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		this.wordprocessingMLHandler.runPrStack.peek().setBoldCS(
                CT_OnOff.getVal(attributes));
	}
}
