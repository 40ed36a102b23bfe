/*
 * Stores the on/off value of a style's w:hidden element on the style the handler is currently
 * building.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Whether a style is hidden from the user.
 */
final class W_hiddenAction extends StyleTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_hiddenAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // Takes effect only when a style is open and the nearest parent is style; under any other
        // parent the element is skipped.
        if (wordprocessingMLHandler.style != null && getNearestParent(wordprocessingMLHandler.tagContext).equals("style")) {
            wordprocessingMLHandler.style.setHidden(CT_OnOff.getVal(attributes));
        }
    }
}
