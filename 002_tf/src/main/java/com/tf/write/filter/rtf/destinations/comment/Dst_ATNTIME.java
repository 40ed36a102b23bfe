package com.tf.write.filter.rtf.destinations.comment;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.info.AbstractTime;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;
import com.tf.write.filter.xmlmodel.w.HDate;

/**
 * ATNTIME Destination
 * <p/>
 * Sets the creation date of the comment when the destination is closed.
 */
public class Dst_ATNTIME extends AbstractTime {

    /**
     * hold the commet object in parser.
     */
    private HRunContentComment comment;

    /**
     * @param reader  the parent RTF reader
     * @param comment the comment object in parser.
     */
    public Dst_ATNTIME(RTFReader reader, HRunContentComment comment) {
        super(reader);
        this.comment = comment;
    }

    /**
     * The time is collected by the base class from control words, so plain text is discarded.
     */
    @Override
    public void handleText(String ch) {
        // text is ignored; the date is set in close().
    }

    /**
     * This runs whenever the destination closes and overwrites any date set earlier, even when no
     * time was given.
     */
    @Override
    public void close() {
        ((AML_annotation) this.comment)._createdate = new HDate(getDate());
    }
}
