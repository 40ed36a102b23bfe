/*
 * Reads the boolean val attribute and stores it as the vary-color option of the chart format at
 * axisInformation.chartOrder, so that index must point at the chart type being read when this
 * element starts.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagVaryColorsAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagVaryColorsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(final String uri, final Attributes attributes) throws SAXException {
        boolean isVaryValue = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(
            attributes.getValue("val"));
        this.drawingMLChartImporter.chartDoc.getChartFormatDoc(
            this.drawingMLChartImporter.axisInformation.chartOrder).getChartFormatOption().setVaryColor(isVaryValue);
    }
}
