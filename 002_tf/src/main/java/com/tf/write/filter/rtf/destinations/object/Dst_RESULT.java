/*
 * Reads the result subgroup of an object, handing picture groups to picture destinations and
 * keeping the shape capsule each one creates. On close that shape is registered with the reader's
 * shape manager together with the object.
 */
package com.tf.write.filter.rtf.destinations.object;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.DrawingAddableDst;
import com.tf.write.filter.rtf.destinations.drawingobject.ImportShapeCapsule;
import com.tf.write.filter.rtf.destinations.picture.Dst_PICT;
import com.tf.write.filter.rtf.destinations.picture.Dst_SHPPICT;
import com.tf.write.filter.xmlmodel.IObjectElt;

/**
 {\*\result...}
 */
public class Dst_RESULT extends Destination {

    private ImportShapeCapsule shapeCapsule;
    private DrawingAddableDst drawingAddableDst;
    private IObjectElt object;

    public Dst_RESULT(RTFReader reader, DrawingAddableDst drawingAddableDst, IObjectElt object) {
        super(reader);
        this.drawingAddableDst = drawingAddableDst;
        this.object = object;
    }

    @Override
    public boolean handleControlWord(ControlWord word) {
        switch (word.getKey()) {
        case 838:
            // The capsule is taken from the new picture destination right after the switch, before
            // the picture's contents are parsed; a later picture group replaces the stored
            // capsule.
            Dst_PICT dstPict = new Dst_PICT(getReader(), true, drawingAddableDst);
            getReader().changeDestination(dstPict);

            this.shapeCapsule = dstPict.getShapeCapsule();
            break;

        case 1109:
            Dst_SHPPICT dstShpPict = new Dst_SHPPICT(getReader(), drawingAddableDst);
            getReader().changeDestination(dstShpPict);

            this.shapeCapsule = dstShpPict.getShapeCapsule();
            break;
        }

        // Always reports the word as unhandled, even after switching destinations.
        return false;
    }

    @Override
    public void close() {
        if (object != null && shapeCapsule != null) {
            // If no picture group came, shapeCapsule is null and there is no shape to link the
            // object to.
            getReader().getShapeManager().addObjectElt(shapeCapsule.getShape(), object);
        }
    }
}
