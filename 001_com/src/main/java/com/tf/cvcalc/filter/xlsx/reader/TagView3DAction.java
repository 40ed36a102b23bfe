/*
 * Marks the chart as 3-D and gives chart group 0 new category and value axes, replacing any axes
 * it already had. Both axes receive the same 3-D area format, 3-D line and tick option before the
 * importer's default floor and wall style is applied to each.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.TickRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagView3DAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagView3DAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(final String uri, final Attributes attributes) throws SAXException {
        this.drawingMLChartImporter.axisInformation.is3d = true;

        AxisDoc categoryAxisDoc = new AxisDoc(this.drawingMLChartImporter.chartDoc, (short) 0, null);
        this.drawingMLChartImporter.chartDoc.getChartGroupAt(0).setCategoryAxis(categoryAxisDoc);
        AxisDoc valueAxisDoc = new AxisDoc(this.drawingMLChartImporter.chartDoc, (short) 1, null);
        this.drawingMLChartImporter.chartDoc.getChartGroupAt(0).setValueAxis(valueAxisDoc);

        categoryAxisDoc.set3DAreaFormat(new AreaFormatRec());
        categoryAxisDoc.set3DLine(new AxisLineDoc((short) 3));
        // These calls adjust the area format only after set3DAreaFormat has installed it, so they
        // must stay in this order.
        categoryAxisDoc.get3DAreaFormat().setAutomaticFormat(false);
        categoryAxisDoc.get3DAreaFormat().setPattern((short) 0);
        categoryAxisDoc.setTickOption(new TickRec((byte) 2, (byte) 0, (byte) 3));

        valueAxisDoc.set3DAreaFormat(new AreaFormatRec());
        valueAxisDoc.set3DLine(new AxisLineDoc((short) 3));
        valueAxisDoc.get3DAreaFormat().setAutomaticFormat(false);
        valueAxisDoc.get3DAreaFormat().setPattern((short) 0);
        valueAxisDoc.setTickOption(new TickRec((byte) 2, (byte) 0, (byte) 3));

        // Defaults are applied last, once the area format, line and tick records are in place on
        // both axes.
        this.drawingMLChartImporter.applyDefaultStyleToFloorAndWalls(categoryAxisDoc);
        this.drawingMLChartImporter.applyDefaultStyleToFloorAndWalls(valueAxisDoc);
    }
}
