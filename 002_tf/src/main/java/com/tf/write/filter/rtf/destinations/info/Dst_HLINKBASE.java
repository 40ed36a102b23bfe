package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

/**
 * Gathers the hyperlink base text and stores it in _hyperlinkBase when the group closes.
 */
public class Dst_HLINKBASE
/*
 * This destination reads in the hyperlink base of the document. The text is stored in O_DocumentProperties._hyperlinkBase.
 */
    extends Destination
{
    private O_DocumentProperties docPr = null;

    public Dst_HLINKBASE(RTFReader reader, O_DocumentProperties docPr) {
        super(reader);
        this.docPr = docPr;
    }

    public void handleText(String text) {
        appendText(text);
    }

    public void close() {
        docPr._hyperlinkBase = getText();
    }
}
