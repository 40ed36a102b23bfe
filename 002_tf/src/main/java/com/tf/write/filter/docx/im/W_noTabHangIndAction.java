/*
 * Handles the compat noTabHangInd element: when its start tag is parsed, the on/off value read
 * from its attributes is written into the compatibility settings held by the handler's document
 * properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_noTabHangIndAction extends CompatTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_noTabHangIndAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        wordprocessingMLHandler.docPr.getCompat().setNoTabHangInd(CT_OnOff.getVal(attributes));
    }
}
