/*
 * Applies fit-text settings to the run properties at the top of runPrStack. The val attribute,
 * read as twips by ST_TwipsMeasure, becomes the fit width, and an optional id, read as a decimal
 * number, is stored beside it.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.filter.docx.types.ST_TwipsMeasure;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_fitTextAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_fitTextAction(WordprocessingMLHandler handler) {
        wordprocessingMLHandler = handler;
    }

    public final void start(String s, Attributes attributes)
        throws SAXException
    {
        RunProperties runProperties = wordprocessingMLHandler.runPrStack.peek();
        int fitTextVal = ST_TwipsMeasure.toWriteValue(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
        runProperties.setFitTextVal(fitTextVal);
        // Without an id only the width is set, and any id already on the properties stays.
        boolean hasId = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id") != null;
        if(hasId) {
            // Nothing is pushed between the two peeks, so this is the same object as runProperties
            // above.
            RunProperties currentRunProperties = wordprocessingMLHandler.runPrStack.peek();
            int fitTextId = ST_DecimalNumber.toWriteValue(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"));
            currentRunProperties.setFitTextID(fitTextId);
        }
    }
}
