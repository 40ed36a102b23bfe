package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Copies the on/off value of this compatibility flag into the document's compatibility settings,
 * writing false as well as true, so an explicit off replaces any earlier value.
 */
final class W_printBodyTextBeforeHeaderAction extends CompatTagAction {

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.docPr.getCompat().setPrintBodyTextBeforeHeader(CT_OnOff.getVal(attributes));
    }

    final private WordprocessingMLHandler wordprocessingMLHandler;

    W_printBodyTextBeforeHeaderAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

}
