/*
 * Contract for shape destinations, giving nested destinations the drawing container destination
 * and the ImportShapeCapsule they fill, and accepting a textbox element.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.write.filter.rtf.destinations.DrawingAddableDst;
import com.tf.write.filter.xmlmodel.vml.V_textbox;

public interface IShapeDst {
    /**
     * @return DrawingContainer( ddDrawing의 해당 drawingContainer)
     */
    public DrawingAddableDst getDrawingAddableDst();
    /**
     * @return ShapeCapsule
     */
    public ImportShapeCapsule getShapeCapsule();
    
    public void setTextbox(V_textbox origianlVElement);
}
