/*
 * Handles numId inside paragraph numbering properties. Its decimal value is stored as the ilfo of
 * the ListProperties in the handler's listPr field, which the numPr start action creates.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_numIdAction extends NumPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_numIdAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
    	wordprocessingMLHandler.listPr.setIlfo(CT_DecimalNumber.getVal(attributes));
    }
}
