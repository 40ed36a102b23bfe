package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/**
 * A slide container (slide, main master); _nId is the persist ID it was read under.
 */
public class PContainer extends MContainer {

    /** the persist ID of the slide */
    public int _nId;

    /**
     * Takes only the header; _nId keeps its default of 0 until assigned.
     */
    public PContainer(MHeader header) {
        super(header);
    }
}
