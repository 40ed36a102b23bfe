package com.tf.write.filter.rtf.destinations.docprops;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.DOP;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.KinsokuProperty;
import com.tf.write.filter.xmlmodel.w.W_docPr;

/**
 * LCHAR destination
 *
 * <p>
 * Collects the characters that set the no-line-breaks-after property.
 */
public class Dst_LCHAR extends Destination {

    /**
     * hold the word docPr object in parser.
     */
    private W_docPr docPr;

    /**
     * @param reader  the parent RTF reader
     * @param docPr hold the word docPr object in parser.
     */
    public Dst_LCHAR(RTFReader reader, W_docPr docPr) {
        super(reader);
        this.docPr = docPr;
    }

    /**
     * Text may come in several pieces; all of it is gathered and used only when the destination
     * closes.
     */
    @Override
    public void handleText(String ch) {
        appendText(ch);
    }

    @Override
    public void close() {
        // When nothing was collected, no property is set, so the document default stays.
        if (!getText().equals("")) {
            KinsokuProperty kp = new KinsokuProperty();
            kp._val = getText();
            DOP dop = getReader().getDstRTF().getDOP();
            // A kinsoku language of zero means none was given, so the default Far East language is
            // used in its place.
            if (dop.get_ksulang() != 0) {
                kp.set_lang(dop.get_ksulang());
            } else {
                kp.set_lang(dop.get_deflangfe());
            }
            this.docPr.set_noLineBreaksAfter(kp);
        }
    }
}
