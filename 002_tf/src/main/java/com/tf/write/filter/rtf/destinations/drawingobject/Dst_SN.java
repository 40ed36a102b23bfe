/*
 * Stores the text of a property-name group in the parent Dst_SP, together with its
 * ShapePropertyTable lookup; Dst_SV copies both when constructed, so the name must arrive first.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.drawing.ShapePropertyTable;

public class Dst_SN extends Destination{
    private Dst_SP spDestination;

    public Dst_SN(RTFReader reader, Dst_SP spDestination) {
        super(reader);
        this.spDestination = spDestination;
    }

    public void handleText(String text) {
        spDestination.setName(text);
        spDestination.setProperty(ShapePropertyTable.getShapeProperty(text));
    }

    public void handleUnicode(int value) {
    }

}
