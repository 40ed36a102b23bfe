/*
 * Gathers its group's text and on close writes it to _description of the shared document
 * properties; text chunks are joined in arrival order.
 */
package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

public class Dst_DOCCOMM
    extends Destination
{
    private O_DocumentProperties docPr = null;

    public Dst_DOCCOMM(RTFReader reader, O_DocumentProperties docPr) {
        super(reader);
        this.docPr = docPr;
    }

    public void handleText(String text) {
        appendText(text);
    }

    public void close() {
        docPr._description = getText();
    }
}
