/*
 * Destination for a picture's property group. It writes into the shape capsule taken from the
 * IShapeDst it was built with. The parameterless key 1126 switches the reader to a Dst_SP that
 * shares that IShapeDst. The parameterised key 1107 sets the shape's ID from its parameter.
 */
package com.tf.write.filter.rtf.destinations.picture;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.drawingobject.Dst_SP;
import com.tf.write.filter.rtf.destinations.drawingobject.IShapeDst;
import com.tf.write.filter.rtf.destinations.drawingobject.ImportShapeCapsule;

public class Dst_PICPROP extends Destination {
    private IShapeDst shapeDst;
    private ImportShapeCapsule shapeCapsule;

    public Dst_PICPROP(RTFReader reader, IShapeDst shapeDst) {
        super(reader);
        this.shapeDst = shapeDst;
        // The capsule is fetched once here, so shapeDst must be non-null. Later writes go through
        // this cached reference.
        shapeCapsule = shapeDst.getShapeCapsule();
    }

    @Override
    public boolean handleControlWord(ControlWord cw) {
        boolean handled = false;
        switch (cw.getKey()) {
            case 1126:
                // Passing shapeDst on lets Dst_SP write into the same shape as this group.
                getReader().changeDestination(new Dst_SP(getReader(), shapeDst));
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }
    
    @Override
    public boolean handleControlWord(ControlWord cw, int param) {
        boolean handled = false;
        switch (cw.getKey()) {
            case 1107:
                shapeCapsule.getShape().setShapeID(param);
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }
}
