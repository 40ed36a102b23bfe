/*
 * Handles the outline element of run properties. Its on/off value is written to the run properties
 * on top of runPrStack, which an enclosing element must have pushed.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_outlineAction extends RPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_outlineAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        wordprocessingMLHandler.runPrStack.peek().setOutline(CT_OnOff.getVal(
                attributes));
    }
}
