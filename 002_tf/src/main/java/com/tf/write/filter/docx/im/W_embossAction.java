/*
 * Handles an on/off run-property element. The value from CT_OnOff.getVal becomes the emboss flag
 * of the RunProperties on top of the handler's runPrStack, so run properties must already be
 * pushed.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_embossAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_embossAction(WordprocessingMLHandler handler) {
        wordprocessingMLHandler = handler;
    }

    public final void start(String s, Attributes attributes)
        throws SAXException
    {
        RunProperties runProperties = wordprocessingMLHandler.runPrStack.peek();
        runProperties.setEmboss(CT_OnOff.getVal(attributes));
    }
}
