/*
 * Turns the wireframe flag into the surface-filled setting of the newest chart format in the
 * current chart group. A val read as true gives setSurfaceFilled(false), and false gives true. The
 * last entry of that group's format list must hold a SurfaceRec, or the cast throws a
 * ClassCastException.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagWireframeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagWireframeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(final String uri, final Attributes attributes) throws SAXException {
        boolean val = !DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(
            attributes.getValue("val"));
        ChartGroupDoc chartGroupDoc = this.drawingMLChartImporter.chartDoc.getChartGroupAt(
            this.drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        ((SurfaceRec) chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() -
                                                         1).getChartTypeRec()).setSurfaceFilled(val);
    }
}
