/*
 * Collects this destination's text and, when it closes, stores any non-empty text as the
 * document's no-line-breaks-before kinsoku property, tagged with a language taken from the
 * reader's document properties.
 */
package com.tf.write.filter.rtf.destinations.docprops;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.DOP;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.KinsokuProperty;
import com.tf.write.filter.xmlmodel.w.W_docPr;

/**
 * FCHAR destination: collects the characters that set the no-line-breaks-before property.
 */
public class Dst_FCHAR extends Destination {

    private W_docPr docPr;

    public Dst_FCHAR(RTFReader reader, W_docPr docPr) {
        super(reader);
        this.docPr = docPr;
    }

    @Override
    public void handleText(String ch) {
        appendText(ch);
    }

    @Override
    public void close() {
        // Empty text leaves the property unset.
        if (!getText().equals("")) {
            KinsokuProperty kp = new KinsokuProperty();
            kp._val = getText();
            DOP dop = getReader().getDstRTF().getDOP();
            // A nonzero ksulang value is used as the language; zero falls back to the deflangfe
            // value.
            if (dop.get_ksulang() != 0) {
                kp.set_lang(dop.get_ksulang());
            } else {
                kp.set_lang(dop.get_deflangfe());
            }
            this.docPr.set_noLineBreaksBefore(kp);
        }
    }
}
