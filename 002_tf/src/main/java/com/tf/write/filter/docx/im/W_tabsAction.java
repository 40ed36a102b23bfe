/*
 * Starts a fresh, empty Tabs collection on the paragraph properties at the top of paraPrStack,
 * replacing any earlier one; each tab element inside then adds its stop to this collection.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.struct.Tabs;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tabs 태그를 처리한다.
 * 컨텍스트: pPr
 */
final class W_tabsAction extends PPrTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_tabsAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	public final void start(String uri, Attributes atts) throws SAXException
	{
		// pPr타그내의 tabs 엘리먼트는 주어진 단락의 탭스톱들을 지정한다.
		ParagraphProperties prop = wordprocessingMLHandler.paraPrStack.peek();
		Tabs tabs = new Tabs();			
		prop.setTabs(tabs);	
	}
}
