/*
 * Turns on distinct even and odd page headers in the document properties when the settings
 * element's on/off value is true. A false value makes no call, leaving docPr unchanged.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_evenAndOddHeadersAction extends SettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_evenAndOddHeadersAction(WordprocessingMLHandler handler) {
        wordprocessingMLHandler = handler;
    }

    public final void start(String s, Attributes attributes)
        throws SAXException
    {
        boolean evenAndOdd = CT_OnOff.getVal(attributes);
        if(evenAndOdd)
            wordprocessingMLHandler.docPr.setEvenAndOddHeaders(evenAndOdd);
    }
}
