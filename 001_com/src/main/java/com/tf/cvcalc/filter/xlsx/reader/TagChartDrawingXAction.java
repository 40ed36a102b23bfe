/*
 * Reads an x coordinate of a chart drawing anchor from element text into the importer's shared
 * property object.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.SAXException;

final class TagChartDrawingXAction extends StringTagAction {
    
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
    
    TagChartDrawingXAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
    }

    protected final void handleString(String data) throws SAXException 
    {
        try {
            // The importer's current parent decides the field: under from it fills fromX, under to
            // it fills toX, and under any other parent the text is dropped.
            if (this.drawingMLChartDrawingImporter.getParent().equals("from")) {
                this.drawingMLChartDrawingImporter.property.fromX = Double.parseDouble(data);
            }
            else if (this.drawingMLChartDrawingImporter.getParent().equals("to")) {
                this.drawingMLChartDrawingImporter.property.toX = Double.parseDouble(data);
            }
        } catch (NumberFormatException e) {
            TFLog.trace(com.tf.base.TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
