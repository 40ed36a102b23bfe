/*
 * Handles an on/off run-property element. The value from CT_OnOff.getVal becomes the double-strike
 * flag of the RunProperties on top of the handler's runPrStack, so a run properties object must
 * already be pushed there.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_dstrikeAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_dstrikeAction(WordprocessingMLHandler handler) {
        wordprocessingMLHandler = handler;
    }

    public final void start(String s, Attributes attributes)
        throws SAXException
    {
        RunProperties runProperties = wordprocessingMLHandler.runPrStack.peek();
        runProperties.setDStrike(CT_OnOff.getVal(attributes));
    }
}
