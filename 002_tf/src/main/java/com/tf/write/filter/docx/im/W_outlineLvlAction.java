/*
 * Reads outlineLvl for the paragraph properties on top of paraPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_outlineLvlAction extends PPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_outlineLvlAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        int val = CT_DecimalNumber.getVal(attributes);

        // Values outside 0 to 9 are dropped and the outline level stays unchanged. For example, 10
        // or -1 sets nothing, while 0 and 9 are stored.
        if (val <= 9 && val >= 0) {
            wordprocessingMLHandler.paraPrStack.peek().setOutlineLvl(val);
        }
    }
}
