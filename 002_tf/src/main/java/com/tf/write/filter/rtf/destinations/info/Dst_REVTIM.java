/*
 * Reads revision-time control words through AbstractTime and ignores text. On close it stores
 * getDate's result in _lastSaved, filling unset parts from the current clock.
 */
package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

public class Dst_REVTIM
    extends AbstractTime
{
    private O_DocumentProperties docPr;

    public Dst_REVTIM(RTFReader reader, O_DocumentProperties docPr) {
        super(reader);
        this.docPr = docPr;
    }

    public void handleText(String text) {
    }

    public void close() {
        docPr._lastSaved = getDate();
    }
}
