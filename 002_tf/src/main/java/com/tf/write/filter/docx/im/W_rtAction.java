/*
 * Builds the ruby field code from state that the handler shares across several elements.
 * rubyPrContent collects the code, and rubyAlign and rubyHpsRaise have to be set before this
 * element starts. The finished code goes into an instruction run in the paragraph on top of
 * paraElementStack, with properties taken from the pool entry instrFldRunPrIndex.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The ruby text of a ruby. The ruby field code gets the overstrike switch for the alignment and the raise, then the text of the runs inside (see TextAction); at the end the code is written as the field's instruction run.
 */
final class W_rtAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_rtAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // ruby is the parent tag name handed to TagAction for this element.
        super(new String[] { "ruby" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        StringBuilder code = wordprocessingMLHandler.rubyPrContent;
        // The builder is created with "EQ" only when none is open yet. An existing builder is
        // appended to.
        if (code == null) {
            code = new StringBuilder("EQ");
            wordprocessingMLHandler.rubyPrContent = code;
        }
        code.append(" \\o");
        // rubyAlign 1 and 2 both give \ad, 3 gives \al and 4 gives \ar. Any other value adds no
        // alignment switch.
        switch (wordprocessingMLHandler.rubyAlign) {
        case 1:
        case 2:
            code.append("\\ad");
            break;
        case 3:
            code.append("\\al");
            break;
        case 4:
            code.append("\\ar");
            break;
        default:
            break;
        }
        code.append("(\\s\\up ").append(wordprocessingMLHandler.rubyHpsRaise).append("(");
    }

    @Override
    public final void end(String tagName) throws SAXException {
        wordprocessingMLHandler.rubyPrContent.append("),");
        Story.Element para = wordprocessingMLHandler.paraElementStack.peek();
        Story.LeafElement run = para.story.createLeafElement(XML.Tag.w_r, para);
        // Inside an annotation, the instruction run's properties from the pool are cloned, tagged
        // with the current annotation and added back as a new pool entry. Outside an annotation,
        // the run uses instrFldRunPrIndex as it is.
        if (!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
            RunProperties props = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.instrFldRunPrIndex).clone();
            props.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
            run.attr = wordprocessingMLHandler.propsPool.addRunProperties(props);
        } else {
            run.attr = wordprocessingMLHandler.instrFldRunPrIndex;
        }
        wordprocessingMLHandler.addRun(para, run, wordprocessingMLHandler.rubyPrContent.toString());
    }
}
