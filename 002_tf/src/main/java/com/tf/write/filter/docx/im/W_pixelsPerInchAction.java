/*
 * Reads the pixels-per-inch setting and stores it in the document properties only when it differs
 * from the default constant. A value equal to the default is not written, so the property keeps
 * whatever value it already held.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.constant.IDocPrValue;
import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_pixelsPerInchAction extends WebSettingsTagAction {

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {
        int val = CT_DecimalNumber.getVal(attributes);
        if (val != IDocPrValue.DEFAULT_PIXELSPERINCH) {
            wordprocessingMLHandler.docPr.setPixelsPerInch(val);
        }
    }

    final private WordprocessingMLHandler wordprocessingMLHandler;

    W_pixelsPerInchAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

}
