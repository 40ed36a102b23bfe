package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

/**
 * Gathers the company name text and stores it in _company when the group closes.
 */
public class Dst_COMPANY
/*
 * This destination reads the company name of the document. The text is stored in O_DocumentProperties._company.
 */
    extends Destination
{
    private O_DocumentProperties docPr = null;

    public Dst_COMPANY(RTFReader reader, O_DocumentProperties docPr) {
        super(reader);
        this.docPr = docPr;
    }

    public void handleText(String text) {
        appendText(text);
    }

    public void close() {
        docPr._company = getText();
    }
}
