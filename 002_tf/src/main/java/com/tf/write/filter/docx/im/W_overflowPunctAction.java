/*
 * Handles overflowPunct in paragraph properties. The element's on/off value is stored on the
 * paragraph properties at the top of paraPrStack, so paragraph properties must already be open
 * when it is parsed.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_overflowPunctAction extends PPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_overflowPunctAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        wordprocessingMLHandler.paraPrStack.peek().setOverflowPunct(
                CT_OnOff.getVal(attributes));
    }
}
