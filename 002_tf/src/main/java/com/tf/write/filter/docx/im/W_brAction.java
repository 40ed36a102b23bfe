/*
 * Turns a break tag into a break run in the innermost open paragraph. The type attribute is
 * converted to a write value and mapped to a run type, which starts at 4 when the converted value
 * is null. The run copies the top run properties if there are any and takes the innermost open
 * annotation. It is added with the soft-break string as its text.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.ST_BrType;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_brAction extends RTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_brAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		Integer type = ST_BrType.constant(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type")).toWriteValue();
        int breakType = 4;
        if (type != null) {
            switch (type) {
            case 0: breakType = 6; break;
            // A converted value of 1 keeps the default run type 4.
            case 1: break;
            case 2: breakType = 8; break;
            // Any other value raises a debug assertion and keeps run type 4.
            default : Debug.ASSERT(false, true); break;
            }
        }
        
        boolean hasClearAttr = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "clear") != null;

        RunProperties props;
        ArrayStack<RunProperties> stack = this.wordprocessingMLHandler.runPrStack;
        if (!stack.isEmpty()) {
            // The properties are cloned so that setting the break's run type does not change the
            // shared properties on the stack, which later runs still read.
            props = stack.peek().clone();
        } else {
            props = new RunProperties();
        }
        
        props.setRunType(breakType);
        if (!this.wordprocessingMLHandler.annoPropsStack.isEmpty()) {
            AnnotationProperties ann = this.wordprocessingMLHandler.annoPropsStack.peek();
            props.setAnnotationProperties(ann);
        }

        Story.Element paragraph = this.wordprocessingMLHandler.paraElementStack.peek();
        Story story = paragraph.getStory();
        Story.LeafElement run = story.createLeafElement(XML.Tag.w_r, paragraph);
        ((Story.Element)run).attr = this.wordprocessingMLHandler.propsPool.addRunProperties(props);

        this.wordprocessingMLHandler.addRun(paragraph, run, IDelimiterSymbols.SOFTBREAK_STRING);
	}
}
