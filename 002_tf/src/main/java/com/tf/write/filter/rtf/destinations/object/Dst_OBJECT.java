/*
 * Builds an embedded object from an object group, starting with an O_OLEObject that one control
 * word can swap for a W_ocx. Data and result subgroups go to nested destinations that receive the
 * object current at that moment. On close the object is added to the drawing target and, when a
 * shape destination was given, linked to the completed shape through the reader's shape manager.
 */
package com.tf.write.filter.rtf.destinations.object;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.DrawingAddableDst;
import com.tf.write.filter.rtf.destinations.drawingobject.IShapeDst;
import com.tf.write.filter.xmlmodel.IObjectElt;
import com.tf.write.filter.xmlmodel.o.O_OLEObject;
import com.tf.write.filter.xmlmodel.w.W_ocx;

/**
 {\object...}
 */
public class Dst_OBJECT extends Destination {

    private DrawingAddableDst drawingAddableDst;
    private IObjectElt object;
    private IShapeDst shpDst;
    /**
     * When true, result subgroups are accepted without a result destination, so no picture is read
     * from them here.
     */
    private boolean inObjectShape = false;
    private boolean isOCX = false;

    public Dst_OBJECT(RTFReader reader, DrawingAddableDst drawingAddableDst, IShapeDst shpDst, boolean inObjectShape) {
        super(reader);

        this.drawingAddableDst = drawingAddableDst;
        this.shpDst = shpDst;
        this.inObjectShape = inObjectShape;

        object = new O_OLEObject();
    }

    @Override
    public boolean handleControlWord(ControlWord word) {
        boolean isHandled = false;
        switch (word.getKey()) {
        case 722:
            isHandled = true;
            break;
        case 736:
            // The new W_ocx keeps the shape id of the object it replaces; destinations created
            // before this word still hold the earlier object.
            W_ocx ocx = new W_ocx();
            ocx._shapeid = object.get_shapeid();
            object = ocx;
            isOCX = true;
            isHandled = true;
            break;
        case 727:
            getReader().changeDestination(new Dst_OBJDATA(getReader(), object));
            isHandled = true;
            break;
        case 976:
            if (!inObjectShape) {
                getReader().changeDestination(new Dst_RESULT(getReader(), drawingAddableDst, object));
            }
            isHandled = true;
            break;
        case 729:
            ((O_OLEObject) object).type = "Embed";
            isHandled = true;
            break;
        }

        return isHandled;
    }

    @Override
    public boolean handleControlWord(ControlWord word, int parameter) {
        boolean isHandled = false;
        switch (word.getKey()) {
        // Both words are accepted, and their parameters are not used.
        case 730:
            isHandled = true;
            break;
        case 746:
            isHandled = true;
            break;
        }

        return isHandled;
    }

    @Override
    public void close() {
        if (object != null) {
            drawingAddableDst.addObject(object);
        }

        if (shpDst != null) {
            // The shape is completed from the shape destination's capsule at close, after the
            // whole object group has been read.
            getReader().getShapeManager().addObjectElt(shpDst.getShapeCapsule().makeCompleteShape(), object);
        }
    }

    public IObjectElt getObject() {
        return object;
    }
}
