/*
 * Handles the start and end of group shape and shape tree elements for the handler that owns it.
 * The start asks the handler to create a shape and notes whether the element asks to use the
 * background fill. The end gives the handler's current shape a new fill format if that was noted.
 * It then has the handler build the shape's properties and clear its current-shape data.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <pre>
 *     Handles the group shape and shape tree elements.
 * </pre>
 */
final class SpAction extends PptxTagAction {
    
    /** a flag to use the background fill */
    private boolean bUseBgFill = false;
    
    /**
     * Create a SpAction
     */
    SpAction(PresentationMLHandler pHandler) {
        super (pHandler, new String[] { 
            "grpSp", "spTree" });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String localName, Attributes attrs) throws SAXException {
        
        PresentationMLHandler pHandler = super.pHandler;
        pHandler.createShape(1);
        
        // Only the exact value "1" sets the flag. A missing attribute or any other value leaves it
        // false.
        String bfill = attrs.getValue("useBgFill");
        if (bfill != null) {
            if (bfill.equals("1")) {
                bUseBgFill = true;
            }
        }
        
        return;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void end(String localName) throws SAXException {
        
        PresentationMLHandler pHandler = super.pHandler;
        
        if (bUseBgFill) {
            FillFormat fiFormat = new FillFormat();
            MSOColor color = new MSOColor(0);
            color.setType(8);
            fiFormat.setType(9);
            fiFormat.setColor(color);
            pHandler.getCurrentShape().setFillFormat(fiFormat);
            // The flag is reset here because this one instance handles every later element of
            // these names.
            bUseBgFill = false;
        }
        
        // The fill is set on the shape before this call, and the shape data is cleared only after
        // it.
        pHandler.makeShapeProperty();
        pHandler.clearCurrentShapeData();
        
        return;
    }
}
