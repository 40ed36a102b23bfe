/*
 * Collects one shape property pair for the ImportShapeCapsule of its IShapeDst. Control word 1119
 * opens a Dst_SN that writes the name and looked-up property back here. Control word 1152 opens a
 * Dst_SV that copies the capsule, shape destination, name and property when created. Other control
 * words return false.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.drawing.ShapeProperty;

public class Dst_SP extends Destination{
    private ImportShapeCapsule shapeCapsule;
    private IShapeDst shapeDst;
    private StringBuffer value;
    private String name;
    private ShapeProperty property;

    public Dst_SP(RTFReader reader, final IShapeDst shapeDst) {
        super(reader);
        this.shapeDst = shapeDst;
        // Fetched once here and handed to every Dst_SV created under this property.
        this.shapeCapsule = shapeDst.getShapeCapsule();
    }

    public boolean handleControlWord(ControlWord controlWord) {
        int controlID = controlWord.getKey();
        boolean returnValue = false;

        switch (controlID) {
            case 1119: // sn
                // Passing this lets the child set the name and property before any value
                // destination reads them.
                getReader().changeDestination(new Dst_SN(getReader(), this));
                returnValue = true;
                break;
            case 1152: // sv
                getReader().changeDestination(new Dst_SV(getReader(), this));
                returnValue = true;
                break;
        }

        return returnValue;
    }

    /**
     * {@inheritDoc}
     */
    public void handleUnicode(int value) {
    }

    public ImportShapeCapsule getShapeCapsule() {
        return shapeCapsule;
    }

    public IShapeDst getShapeDst() {
        return shapeDst;
    }

    public ShapeProperty getProperty() {
        return property;
    }

    public void setProperty(ShapeProperty property) {
        this.property = property;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = new StringBuffer(value);
    }
}
