/*
 * Accumulates the text of an object-data group in the base text buffer, keeping a reference to the
 * object it was created for.
 */
package com.tf.write.filter.rtf.destinations.object;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.IObjectElt;

/**
 *{\object 1\objdata...}
 */
public class Dst_OBJDATA extends Destination {

    private IObjectElt object;

    public Dst_OBJDATA(RTFReader reader, IObjectElt object) {
        super(reader);
        this.object = object;
    }

    @Override
    public void handleText(String str) {
        appendText(str);
    }

}
