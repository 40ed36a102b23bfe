/*
 * Gathers its group's text and on close stores it in _lastAuthor of the shared document
 * properties, not _author; chunks are joined in arrival order.
 */
package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

public class Dst_OPERATOR
    extends Destination
{
    private O_DocumentProperties docPr = null;

    public Dst_OPERATOR(RTFReader reader, O_DocumentProperties docPr) {
        super(reader);
        this.docPr = docPr;
    }

    public void handleText(String text) {
        appendText(text);
    }

    public void close() {
        docPr._lastAuthor = getText();
    }
}
