/*
 * Calls initializeLayout on the shared axis information each time a manual layout element opens.
 * The end handler is empty, so nothing happens when the element closes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagManualLayoutAction extends TagAction {
    
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagManualLayoutAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;

    }
    public final void start( String name, Attributes atts ) throws SAXException {
        drawingMLChartImporter.axisInformation.initializeLayout();
    }

    public final void end(String name) throws SAXException {
    }
}
