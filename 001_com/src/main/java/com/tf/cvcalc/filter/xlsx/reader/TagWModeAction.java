/*
 * Sets axisInformation.isWEdge from the val attribute: "edge" gives true and "factor" gives false.
 * A missing, empty or any other value leaves the flag unchanged.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagWModeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagWModeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(final String uri, final Attributes attributes) throws SAXException {
        String val = attributes.getValue("val");
        if ((val != null) && (val.length() != 0)) {
            if (val.equals("edge")) {
                this.drawingMLChartImporter.axisInformation.isWEdge = true;
            } else if (val.equals("factor")) {
                this.drawingMLChartImporter.axisInformation.isWEdge = false;
            }
        }
    }
}
