/*
 * Reads a y coordinate of a chart drawing anchor from element text into the importer's shared
 * property object.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.SAXException;

final class TagChartDrawingYAction extends StringTagAction {
    
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
    
    TagChartDrawingYAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
    }

    protected final void handleString(String data) throws SAXException 
    {
        try {
            // The current parent picks the field: from fills fromY, to fills toY, and text under
            // any other parent is ignored.
            if (this.drawingMLChartDrawingImporter.getParent().equals("from")) {
                this.drawingMLChartDrawingImporter.property.fromY = Double.parseDouble(data);
            }
            else if (this.drawingMLChartDrawingImporter.getParent().equals("to")) {
                this.drawingMLChartDrawingImporter.property.toY = Double.parseDouble(data);
            }
        } catch (NumberFormatException e) {
            TFLog.trace(com.tf.base.TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
