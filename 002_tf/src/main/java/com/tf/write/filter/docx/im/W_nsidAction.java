/*
 * Reads the nsid element of an abstract numbering definition and stores it as the list id of the
 * list definition the handler is currently building.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_LongHexNumber;
import com.tf.write.filter.xmlmodel.w.W_listDef;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_nsidAction extends AbstractNumTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_nsidAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        // The parsed hex value is cast to int before W_listDef.toLSID converts it for setLsid.
        wordprocessingMLHandler.listDef.setLsid(W_listDef.toLSID((int) CT_LongHexNumber.getVal(
                attributes)));
    }
}
