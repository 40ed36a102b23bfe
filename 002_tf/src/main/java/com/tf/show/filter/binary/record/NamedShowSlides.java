package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * NamedShowSlides
 */
public final class NamedShowSlides extends MRecord {

    /**
     * Integer array of Slide IDs
     */
    public Integer[] slideIDs = null;

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public NamedShowSlides(MHeader header) {
        super(header);
    }

}
