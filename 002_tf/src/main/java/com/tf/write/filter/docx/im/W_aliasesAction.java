/*
 * Stores the string of a style's w:aliases element on the style the handler is currently building.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Other names of a style.
 */
final class W_aliasesAction extends StyleTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_aliasesAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // Applies only when a style is open and the nearest enclosing element is style itself;
        // anywhere else the element is skipped and the aliases are not kept.
        if (wordprocessingMLHandler.style != null && getNearestParent(wordprocessingMLHandler.tagContext).equals("style")) {
            wordprocessingMLHandler.style.setAliases(CT_String.getVal(attributes));
        }
    }
}
