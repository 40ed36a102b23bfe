/*
 * Stores the rotX val of a 3D view on the chart importer's axis information as a short. isRotX is
 * set only after the parse succeeds, so a missing or non-numeric val is logged and leaves both
 * fields untouched.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML - <rotX val="" />
 */
final class TagRotXAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

    TagRotXAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String parseDrawingMLTagName, Attributes attributes) throws SAXException {
        try {
            drawingMLChartImporter.axisInformation.rotX = Short.parseShort(attributes.getValue("val"));
            drawingMLChartImporter.axisInformation.isRotX = true;
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
