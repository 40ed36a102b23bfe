/*
 * Turns the marker element's val into the group-level marker setting of the chart format found by
 * the current chartOrder. Marker elements under dPt, pivotFmt or ser are skipped here. The
 * format's group data format gets a new MarkerFormatRec if it has none.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.MarkerFormatRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagMarkerAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagMarkerAction(DrawingMLChartImporter richHandler) {
        super();
        this.drawingMLChartImporter = richHandler;

    }
    public final void start( String name, Attributes atts ) throws SAXException {
        if (this.drawingMLChartImporter.getParent().equals("dPt") || this.drawingMLChartImporter.getParent().equals("pivotFmt") || this.drawingMLChartImporter.getParent().equals("ser"))
            return;
        boolean boolValue = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
        // The line chart handlers advance chartOrder only when their element ends, so this lookup
        // uses the same value they gave their format as its draw order.
        MarkerFormatRec mkfRec = this.drawingMLChartImporter.chartDoc.getChartFormatDoc(this.drawingMLChartImporter.axisInformation.chartOrder).getChartGroupDataFormat().getDataMarkerFormat();
        if (mkfRec == null) {
            mkfRec = new MarkerFormatRec();
            this.drawingMLChartImporter.chartDoc.getChartFormatDoc(this.drawingMLChartImporter.axisInformation.chartOrder).getChartGroupDataFormat().setDataMarkerFormat(mkfRec);
        }
        if (!boolValue) {
            // false always clears the marker type to 0 and turns off automatic marker colour.
            mkfRec.setMarkerType((short) 0);    // xlsx to xls
            mkfRec.setMarkerAutoColor(false);
        } else if (mkfRec.getMarkerType() == 0) {
            mkfRec.setMarkerType((short) 1);    // xlsx to xls
        }
    }
}
