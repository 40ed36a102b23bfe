/*
 * Reads the on/off value of w:growAutofit and records it, inverted, on the document's
 * compatibility settings.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Compatibility option growAutofit; the settings keep its opposite, dontGrowAutofit.
 */
final class W_growAutofitAction extends CompatTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_growAutofitAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // The value is negated because the model keeps dontGrowAutofit: a growAutofit of true
        // stores false, and a growAutofit of false stores true.
        wordprocessingMLHandler.docPr.getCompat().setDontGrowAutofit(!CT_OnOff.getVal(attributes));
    }
}
