/*
 * Sets the second pie size of the chart format found for the current chartOrder from a
 * secondPieSize val. It falls back to 75 when val is missing or is not a short.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.BopPopRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML - <secondPieSize>
 */
final class TagSecondPieSizeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSecondPieSizeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String parseDrawingMLTagName, Attributes attributes) throws SAXException {
        short slice = 75;
        try {
            slice = Short.parseShort(attributes.getValue("val"));
        } catch (NumberFormatException e) {
        }

        // The cast expects the chart type record of that format to be a BopPopRec.
        BopPopRec bopPop = (BopPopRec) drawingMLChartImporter.chartDoc.getChartFormatDoc(drawingMLChartImporter.axisInformation.chartOrder).getChartTypeRec();
        bopPop.setPie2Size(slice);
    }
}
