/*
 * Sets the emphasis mark of the current run properties, the top of runPrStack. The value is the
 * val attribute translated by ST_Em.constant and toWriteValue.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_Em;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_emAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_emAction(WordprocessingMLHandler handler) {
        wordprocessingMLHandler = handler;
    }

    public final void start(String s, Attributes attributes)
        throws SAXException
    {
        RunProperties runProperties = wordprocessingMLHandler.runPrStack.peek();
        boolean hasVal = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") != null;
        // Without val the SAXException propagates out of start before the run properties are
        // changed.
        if(!hasVal)
            throw new SAXException("CT_Em requires val attribute.");
        runProperties.setEM(ST_Em.constant(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val")).toWriteValue());
    }
}
