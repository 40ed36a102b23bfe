package com.tf.cvchart.doc.constant;

/**
 * IMarkerType
 */
public interface IMarkerType {

    // drawing order of marker
    static final byte DRAWING_ORDER[] =
        {
            2, 
            1, 
            3, 
            4,
            5, 
            8,
            9, 
            6,
            7
        };
}
