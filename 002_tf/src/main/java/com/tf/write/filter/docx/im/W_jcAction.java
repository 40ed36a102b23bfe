/*
 * Copies the w:jc value, as parsed by CT_Jc, into the alignment of whichever properties object its
 * nearest parent tag names. That object is taken from the top of the matching stack in the
 * handler.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_Jc;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>jc (Justification)</b>
 * 
 * Sets the alignment of the enclosing paragraph, table, table exception or table row properties.
 */
final class W_jcAction extends TagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_jcAction(WordprocessingMLHandler wordprocessingMLHandler) {
		// The four names passed to super are the same parent tags that start's branches test.
		super(new String[]{"pPr", "tblPr", "tblPrEx", "trPr"});
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		String tag = getNearestParent(wordprocessingMLHandler.tagContext);
		// Any other parent tag falls through every branch and changes nothing.
		if (tag.equals("pPr")) {
			ParagraphProperties pprop = wordprocessingMLHandler.paraPrStack.peek();
			pprop.setAlign(CT_Jc.getVal(atts));

		} else if (tag.equals("tblPr")) {
			TableProperties tblProp = wordprocessingMLHandler.tblPrStack.peek();
			tblProp.setAlign(CT_Jc.getVal(atts));

		} else if (tag.equals("tblPrEx")) {
			// Table exceptions use their own stack, so tblPrEx alignment never touches the tblPr
			// properties.
			TableProperties tblExProp = wordprocessingMLHandler.tblPrExStack.peek();
			tblExProp.setAlign(CT_Jc.getVal(atts));

		} else if (tag.equals("trPr")) {
			TableRowProperties trProp = wordprocessingMLHandler.trPrStack.peek();
			trProp.setAlign(CT_Jc.getVal(atts));
		}
	}
}
