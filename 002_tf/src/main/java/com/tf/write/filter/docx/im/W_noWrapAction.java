/*
 * Handles the noWrap element of table cell properties by writing its on/off value into the cell
 * properties on top of the handler's tcPr stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_noWrapAction extends TcPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_noWrapAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        // This relies on an enclosing element having pushed cell properties onto tcPrStack before
        // this start tag.
        wordprocessingMLHandler.tcPrStack.peek().setNoWrap(CT_OnOff.getVal(
                attributes));
    }
}
