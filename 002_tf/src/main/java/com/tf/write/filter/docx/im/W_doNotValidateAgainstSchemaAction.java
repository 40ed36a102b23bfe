/*
 * Reads an on/off settings element and turns schema validation off on the document properties when
 * the element is on. An off value changes nothing.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_doNotValidateAgainstSchemaAction extends SettingsTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotValidateAgainstSchemaAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_doNotValidateAgainstSchema)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        // val holds the negated reading, and the test fires when val is false. For example, on
        // gives val false, which sets validation to false; off gives val true, which skips the
        // setter.
        final boolean val = !CT_OnOff.getVal(amap);
        if (val != true) {
            wordprocessingMLHandler.docPr.setValidateAgainstSchema(false);
        }
        
    }
}
