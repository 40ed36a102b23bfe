/*
 * Handles a tab element in one of two ways, chosen by its nearest enclosing tag. Inside a run it
 * appends a tab-string run to the current paragraph, built the same way as a symbol run: a copy of
 * the innermost run properties, plus field-result and annotation settings from the handler. Inside
 * a tabs list it builds a Tab stop from the alignment, leader and position attributes. It then
 * adds that stop to the Tabs object of the paragraph properties on top of paraPrStack, which the
 * tabs element must have created first.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.common.util.algo.ArrayStack;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.CT_TabStop;
import com.tf.write.filter.docx.types.ST_SignedTwipsMeasure;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.Tab;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tab 태그를 처리한다.
 * 컨텍스트: r tabs
 */
final class W_tabAction extends TagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_tabAction(WordprocessingMLHandler wordprocessingMLHandler) {
		// The two parent names given here are the only contexts that start branches on.
		super(new String[]{"r", "tabs"});
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	public final void start(String uri, Attributes atts) throws SAXException
	{
	    String context = this.getNearestParent(wordprocessingMLHandler.tagContext);
	    if (context.equals("r")) {
	    	RunProperties runProps;
			ArrayStack<RunProperties> runPrStack = wordprocessingMLHandler.runPrStack;
			
			if (!runPrStack.isEmpty()) {
				// r 태그에서 속성이 있을경우 그것을 사용
				runProps = runPrStack.peek().clone();
			} else {
				runProps = new RunProperties();
			}
    		// Run type 3 here, where symbol runs use 1; the run's text is the tab delimiter string
    		// from IDelimiterSymbols.
    		runProps.setRunType(3);
    		
            if(wordprocessingMLHandler.isResultText) {
                FieldProperties fieldProperties = new FieldProperties();
                fieldProperties.setType("result");
                fieldProperties.setVisible(true);
                runProps.setFieldProperties(fieldProperties);
            }
            if (!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
                runProps.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
            }
            Story.Element paraElement = wordprocessingMLHandler.paraElementStack.peek();
            Story.LeafElement runElement = paraElement.story.createLeafElement(XML.Tag.w_r, paraElement);
            runElement.attr = wordprocessingMLHandler.propsPool.addRunProperties(runProps);
            wordprocessingMLHandler.addRun(paraElement, runElement, IDelimiterSymbols.TAB_STRING);
      
    	} else if (context.equals("tabs")) {
			// 탭스톱정보
			Tab tab = new Tab();
			
			// 탭스톱 종류
			switch (CT_TabStop.getVal(atts)) {
				// Values 0 to 6 map one to one onto the alignment; any other value leaves the
				// Tab's default alignment and only asserts in debug builds.
				case 0:
					tab.setAlignment(0);
					break;
				case 1:
					tab.setAlignment(1);
					break;
				case 2:
					tab.setAlignment(2);
					break;
				case 3:
					tab.setAlignment(3);
					break;
				case 4:
					tab.setAlignment(4);
					break;
				case 5:
					tab.setAlignment(5);
					break;
				case 6:
                    tab.setAlignment(6);
                    break;
				default:
					if (Debug.DEBUG) {
						Debug.ASSERT(false, "Invalid tab align Value=" + CT_TabStop.getVal(atts));
					}
			}
			
			// 리더
			if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "leader") != null) {
				// The leader is set only when the attribute is present. Codes pass through
				// unchanged except 4, which is stored as 6, and an unknown code leaves the default
				// leader.
				switch (CT_TabStop.getLeader(atts)) {
					case 0:
						tab.setLeader(0);
						break;
					case 1:
						tab.setLeader(1);
						break;
					case 2:
						tab.setLeader(2);
						break;
					case 3:
						tab.setLeader(3);
						break;
					case 4:
						tab.setLeader(6);
						break;
					case 5:
						tab.setLeader(5);
						break;
					default:
						if (Debug.DEBUG) {
							Debug.ASSERT(false, "Invalid tab leader Value=" + CT_TabStop.getLeader(atts));
						}
				}
			}
			
			// 단락스타일을 조작한다
            final boolean isSetPosition = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pos") != null;
            // The position is mandatory: a stop without it aborts parsing with a SAXException
            // instead of being added at some default place.
            if (isSetPosition) {
				tab.setPosition(ST_SignedTwipsMeasure.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
						"pos")));
				
			} else {
			    throw new SAXException("w:tab requires w:pos attribute");
			}
			
    		// Requires the paragraph properties on paraPrStack to already hold a Tabs object,
    		// which the enclosing tabs element sets up.
    		ParagraphProperties paraProps = wordprocessingMLHandler.paraPrStack.peek();
			paraProps.getTabs().addTab(tab);
    	}
    }
}
