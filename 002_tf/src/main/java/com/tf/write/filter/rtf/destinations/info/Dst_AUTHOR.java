/*
 * Gathers the author text of its group and writes it to _author of the shared document properties
 * when the group closes.
 */
package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

/**
 * author를 읽어와서 {@link O_DocumentProperties}에 set하는 destination.
 * 
 */
public class Dst_AUTHOR
    extends Destination
{
    private O_DocumentProperties docPr = null;

    public Dst_AUTHOR(RTFReader reader, O_DocumentProperties docPr) {
        super(reader);
        this.docPr = docPr;
    }

    public void handleText(String text) {
        // Chunks are joined in arrival order before close reads them.
        appendText(text);
    }

    public void close() {
        docPr._author = getText();
    }
}
