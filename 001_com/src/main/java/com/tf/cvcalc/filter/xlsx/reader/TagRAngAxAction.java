/*
 * Records the rAngAx val on the chart importer's axis information after converting it with
 * convertXMLSchemaBooleanToBoolean. isRAngAx is set to mark that the element was seen.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML - <rAngAx val="" />
 */
final class TagRAngAxAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagRAngAxAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String parseDrawingMLTagName, Attributes attributes) throws SAXException {
        drawingMLChartImporter.axisInformation.rAngAx = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attributes.getValue("val"));
        drawingMLChartImporter.axisInformation.isRAngAx = true;
    }
}
