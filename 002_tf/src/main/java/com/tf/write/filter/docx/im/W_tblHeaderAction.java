/*
 * Parses the element's on/off value with CT_OnOff and stores it through setTblHeader on the row
 * properties at the top of trPrStack, which must already hold the current row's properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.model.properties.TableRowProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblHeader 태그를 처리한다.
 * 컨텍스트 : trPr
 */
final class W_tblHeaderAction extends TrPrTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_tblHeaderAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	public final void start(String uri, Attributes atts) throws SAXException {
	    TableRowProperties props = wordprocessingMLHandler.trPrStack.peek();
        props.setTblHeader(CT_OnOff.getVal(atts));
    }
}
