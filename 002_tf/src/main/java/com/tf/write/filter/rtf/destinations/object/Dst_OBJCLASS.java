/*
 * Accumulates the group's text and, when the group closes, stores it as the progId of the object
 * being built.
 */
package com.tf.write.filter.rtf.destinations.object;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.IObjectElt;
import com.tf.write.filter.xmlmodel.o.O_OLEObject;

/**
 *{\ object 1\objclass...}
 */
public class Dst_OBJCLASS extends Destination {

    private IObjectElt object;

    public Dst_OBJCLASS(RTFReader reader, IObjectElt object) {
        super(reader);
        this.object = object;
    }

    @Override
    public void handleText(String str) {
        appendText(str);
    }

    @Override
    public void close() {
        // Only an O_OLEObject has a progId; for any other object, such as a W_ocx set by the
        // enclosing object group, the text is dropped.
        if (object instanceof O_OLEObject) {
            ((O_OLEObject) object).progId = super.getText();
        }
    }

}
