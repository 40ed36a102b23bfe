/*
 * Stores a list number's justification on the level being built, as read by CT_Jc.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Jc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The justification of a list number, coded as IJc.JC_NAME.
 */
final class W_lvlJcAction extends LvlTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lvlJcAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // handler.lvl is the level that W_lvlAction created in its start; this tag is only valid
        // inside that w:lvl.
        wordprocessingMLHandler.lvl.setLvlIJc(CT_Jc.getVal(attributes));
    }
}
