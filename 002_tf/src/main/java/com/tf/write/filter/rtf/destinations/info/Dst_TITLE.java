/*
 * Gathers the title text and stores it in _title of the shared document properties.
 */
package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

/**
 * title을 {@link com.tf.write.filter.xmlmodel.o.O_DocumentProperties}에
 * 세팅하는 destination.
 * 
 */
public class Dst_TITLE
    extends Destination
{
    private O_DocumentProperties docPr = null;

    /**
     * 생성자.
     * 
     * @param reader RTFReader
     * @param docPr {@link O_DocumentProperties}
     */
    public Dst_TITLE(RTFReader reader, O_DocumentProperties docPr) {
        super(reader);
        this.docPr = docPr;
    }

    /**
     * {@inheritDoc}
     */
    public void handleText(String text) {
        // Appends each chunk, so a title split across several handleText calls is rebuilt in
        // order.
        appendText(text);

    }

    /**
     * {@inheritDoc}
     */
    public void close() {
        // Called when the group ends; replaces any title stored before.
        docPr._title = getText();
    }
}
