/*
 * Sets the starting number of the list level held in the handler's lvl field. This is done only
 * when the nearest parent tag is lvl, and the element is ignored anywhere else.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The number a list level starts counting at.
 */
final class W_startAction extends LvlTagAction {

    /**
     * The handler holding the list level now being filled, which an earlier lvl element has to set
     * up.
     */
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_startAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        if (getNearestParent(wordprocessingMLHandler.tagContext).equals("lvl")) {
            wordprocessingMLHandler.lvl.setStart(CT_DecimalNumber.getVal(attributes));
        }
    }
}
