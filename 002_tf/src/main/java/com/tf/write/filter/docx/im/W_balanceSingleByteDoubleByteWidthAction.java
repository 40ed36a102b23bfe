/*
 * Reads the on/off value of a compatibility-settings tag and stores it as the
 * single-byte/double-byte width balancing flag on the document properties' compat object,
 * replacing any value set before.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_balanceSingleByteDoubleByteWidthAction extends CompatTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_balanceSingleByteDoubleByteWidthAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		this.wordprocessingMLHandler.docPr.getCompat().setBalanceSingleByteDoubleByteWidth(
                CT_OnOff.getVal(attributes));
	}
}
