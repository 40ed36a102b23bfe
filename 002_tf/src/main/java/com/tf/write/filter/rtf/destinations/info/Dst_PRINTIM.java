package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

/**
 * 마지막으로 출력한 시간을 docPr에 세팅하는 destination.
 *
 */
public class Dst_PRINTIM
    extends AbstractTime
{
    /**
     * Unset date parts fall back to the current time through getDate().
     */
    private O_DocumentProperties docPr;

    /**
     * 생성자.
     *
     * @param reader RTFReader
     * @param docPr {@link O_DocumentProperties}
     */
    public Dst_PRINTIM(RTFReader reader, O_DocumentProperties docPr) {
        super(reader);
        this.docPr = docPr;
    }

    /**
     * {@inheritDoc}
     */
    public void handleText(String text) {
    }

    /**
     * {@inheritDoc}
     */
    public void close() {
        docPr._lastPrinted = getDate();
    }
}
