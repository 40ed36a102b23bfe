/*
 * Handles the start of its element by testing the importer's pivot flag; neither outcome changes
 * any importer or chart state.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagFmtIdAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagFmtIdAction( DrawingMLChartImporter drawingMLChartImporter ) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String qName, Attributes attributes) throws SAXException {
        if (drawingMLChartImporter.axisInformation.isPivot) {
        
        }
    }
}
