/*
 * Sets the style for the paragraph that follows, from the val attribute, on the style being built.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The style of the paragraph that follows a paragraph of this style.
 */
final class W_nextAction extends StyleTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_nextAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // As with w:name, the value is applied only when handler.style is set and the closest
        // parent is w:style. In any other case the tag is ignored.
        if (wordprocessingMLHandler.style != null && getNearestParent(wordprocessingMLHandler.tagContext).equals("style")) {
            wordprocessingMLHandler.style.setNext(CT_String.getVal(attributes));
        }
    }
}
