/*
 * Reads the on/off value of a run-properties tag and sets it as the all-capitals flag on the run
 * properties at the top of the handler's run-properties stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_capsAction extends RPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_capsAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		this.wordprocessingMLHandler.runPrStack.peek().setCaps(
                CT_OnOff.getVal(attributes));
	}
}
