package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Copies the on/off value of this compatibility flag into the document's compatibility settings,
 * writing both true and false, so the last element parsed wins.
 */
final class W_printColBlackAction extends CompatTagAction {

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.docPr.getCompat().setPrintColBlack(CT_OnOff.getVal(attributes));
    }

    final private WordprocessingMLHandler wordprocessingMLHandler;

    W_printColBlackAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

}
