/*
 * Parses the element's half-point size with CT_HpsMeasure and stores it through setSizeCS on the
 * run properties at the top of runPrStack, which must hold an entry when start is called.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_HpsMeasure;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:szCs 태그를 처리한다.
 * 컨텍스트: rPr
 */
final class W_szCsAction extends RPrTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_szCsAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	public final void start(String uri, Attributes atts) throws SAXException
	{
	    int val = CT_HpsMeasure.getVal(atts);
	    
	    RunProperties prop = wordprocessingMLHandler.runPrStack.peek();
	    prop.setSizeCS(val);
	}
}
