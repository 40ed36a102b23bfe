/*
 * Gathers the category text of its group and writes it to _category of the shared document
 * properties on close, replacing any earlier value.
 */
package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

public class Dst_CATEGORY
    extends Destination
{
    private O_DocumentProperties docPr = null;

    public Dst_CATEGORY(RTFReader reader, O_DocumentProperties docPr) {
        super(reader);
        this.docPr = docPr;
    }

    public void handleText(String text) {
        appendText(text);
    }

    public void close() {
        docPr._category = getText();
    }
}
