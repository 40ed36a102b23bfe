/*
 * Stores the rotY val of a 3D view on the chart importer's axis information as a short. isRotY is
 * set only after the parse succeeds, so a missing or non-numeric val is logged and leaves both
 * fields untouched.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML - <rotY val="" />
 */
final class TagRotYAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagRotYAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String parseDrawingMLTagName, Attributes attributes) throws SAXException {
        try {
            drawingMLChartImporter.axisInformation.rotY = Short.parseShort(attributes.getValue("val"));
            drawingMLChartImporter.axisInformation.isRotY = true;
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
