/*
 * Sets the text effect of the run properties on top of runPrStack. The value comes from the
 * element's val attribute, mapped through ST_TextEffect.constant and toWriteValue into the model's
 * value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_TextEffect;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_effectAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_effectAction(WordprocessingMLHandler handler) {
        wordprocessingMLHandler = handler;
    }

    public final void start(String s, Attributes attributes)
        throws SAXException
    {
        RunProperties runProperties = wordprocessingMLHandler.runPrStack.peek();
        boolean hasVal = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") != null;
        // A missing val makes start throw a SAXException instead of leaving the effect unset, so
        // the run properties are not touched.
        if(!hasVal)
            throw new SAXException("CT_TextEffect requires val attribute.");
        runProperties.setEffect(ST_TextEffect.constant(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val")).toWriteValue());
    }
}
