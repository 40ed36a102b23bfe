/*
 * Gathers its group's text, joining chunks in arrival order, and on close writes it to _keywords
 * of the shared document properties, replacing any earlier value.
 */
package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

public class Dst_KEYWORDS
    extends Destination
{
    private O_DocumentProperties docPr = null;

    public Dst_KEYWORDS(RTFReader reader, O_DocumentProperties docPr) {
        super(reader);
        this.docPr = docPr;
    }

    public void handleText(String text) {
        appendText(text);
    }

    public void close() {
        docPr._keywords = getText();
    }
}
