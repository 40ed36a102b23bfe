/*
 * Records from the val attribute whether the axes of the current chart group cross between
 * categories.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagCrossBetweenAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagCrossBetweenAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String localName, Attributes atts) throws SAXException {
        String val = atts.getValue("val");
        // An absent or empty val, or any other word, leaves that group's entry in
        // isAxisCrossBetween unchanged.
        if (val != null && val.length() != 0) {
            if (val.equals("between")) {
                // "between" sets the flag to true here and "midCat" sets it to false.
                this.drawingMLChartImporter.axisInformation.isAxisCrossBetween[this.drawingMLChartImporter.axisInformation.currentChartGroupIndex] = true;
            } else if (val.equals("midCat")) {
                this.drawingMLChartImporter.axisInformation.isAxisCrossBetween[this.drawingMLChartImporter.axisInformation.currentChartGroupIndex] = false;
            }

        }
    }
}
