/*
 * Accepts time control words through AbstractTime but keeps no document-properties reference and
 * defines no close, so nothing here stores the parsed time; debug builds assert on construction.
 */
package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

public class Dst_BUPTIM
    extends AbstractTime
{
    public Dst_BUPTIM(RTFReader reader, O_DocumentProperties docPr) {
        super(reader);
        if (Debug.DEBUG) {
            Debug.ASSERT(false, "not yet...", true);
        }
    }

    public void handleText(String text) {
    }
}
