/*
 * Applies a bidi on/off tag to the properties object that encloses it. Under pPr it sets the flag
 * on the top paragraph properties, under sectPr on the top section properties. The constructor
 * names these two tags as the accepted parents, and any other parent leaves everything unchanged.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_bidiAction extends TagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_bidiAction(WordprocessingMLHandler wordprocessingMLHandler) {
		super(new String[] { //
				"pPr", //
				"sectPr" //
		});
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		String parent = getNearestParent(this.wordprocessingMLHandler.tagContext);
        if (parent.equals("pPr")) {
            this.wordprocessingMLHandler.paraPrStack.peek().setBidi(
                    CT_OnOff.getVal(attributes));
        } else if (parent.equals("sectPr")) {
            this.wordprocessingMLHandler.sectPrStack.peek().setBidi(
                    CT_OnOff.getVal(attributes));
        }
	}
}
