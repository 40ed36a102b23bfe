/*
 * Container for a shape's text records that adds nothing to MContainer beyond its constructor.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/**
 * Client Textbox
 */
public final class MsofbtClientTextbox extends MContainer {

    /**
     * constructor
     * @param header
     */
    public MsofbtClientTextbox(MHeader header) {
        super(header);
    }
}
