/*
 * Checks the target screen size setting and records it in the handler's document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_TargetScreenSz;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W:TargetScreenSz
 * 호환성 문서의 타겟 해상도
 */
final class W_targetScreenSzAction extends CompatTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_targetScreenSzAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
    public final void start(String uri, Attributes atts) throws SAXException 
    {
    	// val 속성은 필수이다
		final boolean isValDefined = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") != null;
		// A missing val is treated as malformed input and aborts parsing.
		if (!isValDefined) {
			throw new SAXException("CT_TargetScreenSz requires val.");
		}
		
		// 어트 읽기
		int val = ST_TargetScreenSz.constant(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val")).toWriteValue();
		
		// Only codes 0 to 10 are accepted. In that case the raw attribute string is stored, not
		// the parsed code, and any other code is silently ignored.
		switch (val) {
		    case 0:
		    case 1:
		    case 2:
		    case 3:
		    case 4:
		    case 5:
		    case 6:
		    case 7:
		    case 8:
		    case 9:
		    case 10:
		        wordprocessingMLHandler.docPr.setTargetScreenSz(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
		}
    }
}
