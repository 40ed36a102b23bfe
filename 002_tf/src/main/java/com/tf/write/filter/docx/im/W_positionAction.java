/*
 * Stores the signed vertical offset read from a position element on the run properties at the top
 * of the handler's run stack. The top is peeked, so it remains in place for the other run-property
 * elements that follow.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_SignedHpsMeasure;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_positionAction extends RPrTagAction {

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {
        RunProperties runProps = wordprocessingMLHandler.runPrStack.peek();

        /* 1/2 point */
        runProps.setPosition(CT_SignedHpsMeasure.getVal(attributes));

    }

    final private WordprocessingMLHandler wordprocessingMLHandler;

    W_positionAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

}
