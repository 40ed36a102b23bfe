/*
 * Contract for destinations that can receive drawing and embedded objects: subclasses take picture
 * content and object elements, expose their drawing container, and report whether they are in a
 * header.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.drawing.IDrawingContainer;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.IObjectElt;
import com.tf.write.filter.xmlmodel.vml.IPictContent;

public abstract class DrawingAddableDst extends Destination {

    public DrawingAddableDst(RTFReader r) {
        super(r);
    }
    
    public abstract void addDrawingObject(IPictContent obj);
    
    public abstract void addObject(IObjectElt obj);
    
    public abstract IDrawingContainer getDgContainer();
    
    public abstract boolean isInHdr();
}
