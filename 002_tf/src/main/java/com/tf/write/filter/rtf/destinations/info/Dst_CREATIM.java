/*
 * Reads creation-time control words through AbstractTime and ignores text. On close it stores
 * getDate's result in _created, with any unset parts taken from the current clock.
 */
package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

public class Dst_CREATIM
    extends AbstractTime
{
    private O_DocumentProperties docPr;

    public Dst_CREATIM(RTFReader reader, O_DocumentProperties docPr) {
        super(reader);
        this.docPr = docPr;
    }

    public void handleText(String text) {
    }

    public void close() {
        docPr._created = getDate();
    }
}
