/*
 * Sets a style's name from the val attribute, but only when a style is being built and the tag
 * sits directly under w:style.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The name of a style.
 */
final class W_nameAction extends StyleTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_nameAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // Both checks must pass. When no style is open, or the closest parent is some other tag,
        // the name is skipped and no style is touched.
        if (wordprocessingMLHandler.style != null && getNearestParent(wordprocessingMLHandler.tagContext).equals("style")) {
            wordprocessingMLHandler.style.setName(CT_String.getVal(attributes));
        }
    }
}
