/*
 * Turns a symbol element into its own one-character run in the current paragraph. The font and hex
 * character code come from the attributes and are packed into a Symbol. The Symbol is attached to
 * a copy of the innermost run properties on the handler's runPrStack, together with field-result
 * and annotation settings taken from the handler's shared state. The props are registered in the
 * handler's pool and the run is appended to the paragraph on top of paraElementStack, so a
 * paragraph must already be open.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.filter.docx.types.ST_ShortHexNumber;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.Symbol;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:sym 태그를 처리한다.
 *
 */
final class W_symAction extends RTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_symAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
    public final void start(String uri, Attributes atts) throws SAXException 
    {

		// 폰트명얻기
		String font = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "font");
		// 문자코드(16진수)얻기
		int charValue = ST_ShortHexNumber.toWriteValue
				(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "char"));
		
		// The cast keeps only the low 16 bits of the parsed code, and the same cast is used for
		// the run text, so the Symbol and the text always carry the same char.
		Symbol symbol = new Symbol(font, (char)charValue);
		
		
		RunProperties runProps;
		ArrayStack<RunProperties> runPrStack = wordprocessingMLHandler.runPrStack;
		
		if (!runPrStack.isEmpty()) {
			// r 태그에서 속성이 있을경우 그것을 사용
			runProps = runPrStack.peek().clone();
		} else {
			runProps = new RunProperties();
		}
		
		runProps.setRunType(1);
		runProps.setSymbbol(symbol);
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
        wordprocessingMLHandler.addRun(paraElement, runElement, String.valueOf((char)charValue));

    }
}
