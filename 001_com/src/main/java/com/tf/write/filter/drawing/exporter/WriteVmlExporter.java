/*
 * Specializes the generic VML exporter for the word-processing filter by overriding its factory
 * methods. Lines, rectangles, rounded rectangles, ovals, general shapes and groups are therefore
 * modelled by the Write* classes of the model package. V_shape2 creates one exporter per shape and
 * calls exportXML to obtain the VML text.
 */
package com.tf.write.filter.drawing.exporter;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.export.VmlExporter;
import com.tf.drawing.vml.model.VmlGroup;
import com.tf.drawing.vml.model.VmlShapeObject;
import com.tf.write.filter.drawing.exporter.model.WriteVmlGroup;
import com.tf.write.filter.drawing.exporter.model.WriteVmlLine;
import com.tf.write.filter.drawing.exporter.model.WriteVmlOval;
import com.tf.write.filter.drawing.exporter.model.WriteVmlRect;
import com.tf.write.filter.drawing.exporter.model.WriteVmlRoundRect;
import com.tf.write.filter.drawing.exporter.model.WriteVmlShape;

public class WriteVmlExporter extends VmlExporter {
    
    public WriteVmlExporter(IShape shape) {
        super(shape);
    }
    
    protected VmlShapeObject getLine(IShape shape) {
        return new WriteVmlLine(shape);
    }
    
    protected VmlShapeObject getRect(IShape shape) {
        return new WriteVmlRect(shape);
    }
    
    protected VmlShapeObject getRoundRect(IShape shape) {
        return new WriteVmlRoundRect(shape);
    }
    
    protected VmlShapeObject getOval(IShape shape) {
        return new WriteVmlOval(shape);
    }
    
    protected VmlShapeObject getShape(IShape shape) {
        return new WriteVmlShape(shape);
    }
    
    /**
     * Final, so subclasses can replace the other shape models but not the group model.
     */
    protected final VmlGroup getGroup(IShape shape) {
        return new WriteVmlGroup(shape);
    }
}
