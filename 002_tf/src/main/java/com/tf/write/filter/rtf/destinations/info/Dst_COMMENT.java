package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

/**
 * comment 텍스트를 읽는 destination.
 * 
 */
public class Dst_COMMENT
    extends Destination
{
    /**
     * Text is gathered but there is no close() here, so nothing from this destination reaches
     * docPr.
     */
    private O_DocumentProperties docPr = null;

    /**
     * 생성자.
     * 
     * @param reader RTFReader
     * @param docPr {@link O_DocumentProperties}
     */
    public Dst_COMMENT(RTFReader reader, O_DocumentProperties docPr) {
        super(reader);
        this.docPr = docPr;
    }

    /**
     * {@inheritDoc}
     */
    public void handleText(String text) {
        appendText(text);
    }
}
