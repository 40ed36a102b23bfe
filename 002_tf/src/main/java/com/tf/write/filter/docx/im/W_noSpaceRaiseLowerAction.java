/*
 * Handles the compat noSpaceRaiseLower element during SAX parsing: on its start tag, the on/off
 * value read from its attributes is stored in the compatibility settings of the handler's document
 * properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_noSpaceRaiseLowerAction extends CompatTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_noSpaceRaiseLowerAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        wordprocessingMLHandler.docPr.getCompat().setNoSpaceRaiseLower(CT_OnOff.getVal(attributes));
    }
}
