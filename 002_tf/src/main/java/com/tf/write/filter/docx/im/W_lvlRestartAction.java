/*
 * Stores the number of the higher list level after which this level restarts counting, on the
 * level being built in handler.lvl.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The higher list level after which this level restarts counting.
 */
final class W_lvlRestartAction extends LvlTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lvlRestartAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // handler.lvl must already hold the Lvl that W_lvlAction created for the enclosing w:lvl.
        wordprocessingMLHandler.lvl.setLvlReStart(CT_DecimalNumber.getVal(attributes));
    }
}
