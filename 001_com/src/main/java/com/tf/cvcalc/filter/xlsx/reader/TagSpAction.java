/*
 * Handles the lifetime of one spreadsheet drawing shape: start begins a fresh shape, and end
 * registers it. On end the shape's XML id is mapped to its assigned shape ID, and a connector rule
 * registered under that XML id is pointed at the new shape ID. The collected contexts are then
 * applied, and the importer's current shape is released.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagSpAction extends TagAction
{
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    TagSpAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter)
    {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tf.cvcalc.filter.xlsx.reader.TagAction#start(java.lang.String,
     * org.xml.sax.Attributes)
     */
    public final void start(String name, Attributes attrList) throws SAXException
    {
        drawingMLSpreadsheetImporter.initShape(0);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#end(java.lang.String)
     */
    public final void end(String name) throws SAXException
    {
        drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id,
                drawingMLSpreadsheetImporter.shape.getShapeID());

        if (drawingMLSpreadsheetImporter.ruleXmlIdMap
                .containsKey(drawingMLSpreadsheetImporter.property.id))
        {
            Rule.ConnectorRule rule = drawingMLSpreadsheetImporter.ruleXmlIdMap
                    .get(drawingMLSpreadsheetImporter.property.id);
            // Only one end is rewritten: shape A is checked first, so a rule whose two ends both
            // hold this id changes only A here.
            if (rule.shapeIDA == drawingMLSpreadsheetImporter.property.id)
            {
                rule.shapeIDA = drawingMLSpreadsheetImporter.shape.getShapeID();
            }
            else if (rule.shapeIDB == drawingMLSpreadsheetImporter.property.id)
            {
                rule.shapeIDB = drawingMLSpreadsheetImporter.shape.getShapeID();
            }
        }

        drawingMLSpreadsheetImporter.applyContextsToShape();
        // Cleared last, since the id map and rule updates above read the shape.
        drawingMLSpreadsheetImporter.shape = null;
    }
}
