/*
 * When startOverride starts, its decimal value is written to the level override held in the
 * handler's lvlOverride. That override has to exist by then.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The number an overridden list level restarts at.
 */
final class W_startOverrideAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_startOverrideAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // lvlOverride is the parent tag name handed to TagAction. Unlike the start action, no
        // further parent check is made here.
        super(new String[] { "lvlOverride" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.lvlOverride.setStartOverride(CT_DecimalNumber.getVal(attributes));
    }
}
