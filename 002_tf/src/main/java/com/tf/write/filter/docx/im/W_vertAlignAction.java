/*
 * Reads w:val of a run's vertical alignment tag, maps it through ST_VerticalAlignRun to the
 * writer's code and sets it on the run properties on top of the handler's stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_VerticalAlignRun;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Superscript or subscript, coded as IRunValue.VERTALIGN_NAME.
 */
final class W_vertAlignAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_vertAlignAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        // A tag without w:val changes nothing.
        if (val != null) {
            wordprocessingMLHandler.runPrStack.peek().setVertAlign(ST_VerticalAlignRun.constant(val).toWriteValue());
        }
    }
}
