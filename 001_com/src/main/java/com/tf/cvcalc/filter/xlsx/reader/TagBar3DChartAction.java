/*
 * Finishes a bar3DChart element once its children have been read; start does nothing and all work
 * happens in end. It looks up the chart format that barDir created under the current chartOrder.
 * It then copies that format's extra-record circular flag and type onto every data series that
 * shares the last series' chart format index. For a plain 3D bar it adds a series axis to the
 * current chart group, and finally advances chartOrder and applies default 3D fills to the data
 * points.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 <b>bar3DChart</b> element 를 위한 TagAction 이다.

 */
final class TagBar3DChartAction extends TagAction {

	/**
	 * Importer whose chartDoc, axisInformation and helper methods are shared with the other tag
	 * actions; this action keeps no state of its own.
	 */
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagBar3DChartAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void start(String uri, Attributes attrs) throws SAXException {
		// nothing.
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void end(String uri) throws SAXException {
		// The format is found by the current chartOrder, the same draw order barDir stamped on the
		// format it created, so this lookup must run before chartOrder is incremented at the end
		// of this method.
		ChartFormatDoc chartFormatDoc1 = drawingMLChartImporter.chartDoc.getChartFormatDoc(drawingMLChartImporter.axisInformation.chartOrder);
        ExtraRec extra = chartFormatDoc1.getChartGroupDataFormat().getExtraFormat();
        // Creating and attaching the extra record when it is absent lets the loop below copy its
        // starting values instead of failing on null.
        if (extra == null) {
            extra = new ExtraRec();
            chartFormatDoc1.getChartGroupDataFormat().setExtraFormat(extra);
        }
        
        // Only series whose chart format index matches the last-added series are updated: with
        // three series whose indexes are 0, 1 and 1, series 1 and 2 get the flags and series 0
        // keeps its own. Each matching series needs a series format with an extra record.
        for (int plotCounter = 0; plotCounter < drawingMLChartImporter.chartDoc.getDataSeriesCount(); plotCounter++) {
            if (drawingMLChartImporter.chartDoc.getDataSeriesAt(plotCounter).getChartFormatIndex() == drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getChartFormatIndex()) {
                drawingMLChartImporter.chartDoc.getDataSeriesAt(plotCounter).getSeriesFormat().getExtraFormat().setCircular(extra.isCircular());
                drawingMLChartImporter.chartDoc.getDataSeriesAt(plotCounter).getSeriesFormat().getExtraFormat().setType(extra.getType());
            }
        }
        
        // The series axis is added only for a 3D bar that is not clustered, not stacked and not
        // 100 percent, and only while the current group has no series axis. The casts rely on the
        // BarRec that barDir set.
        if (!chartFormatDoc1.get3DOption().isCluster() && !((BarRec)chartFormatDoc1.getChartTypeRec()).is100Percent() && !((BarRec)chartFormatDoc1.getChartTypeRec()).isStacked() && drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxis() == null) {
            AxisDoc axis = new AxisDoc(drawingMLChartImporter.chartDoc, (short)2, new CatSerRangeRec(), null);
            drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setSeriesAxis(axis);
            axis.getTickOption().setBackgroundMode((byte)1);
            axis.getTickOption().setLabelPosition((byte)3);
            axis.getTickOption().setMajorTickType((byte)2);
            axis.getTickOption().setMinorTickType((byte)0);
            
            // The new axis gets its own 3D line and area format before the importer applies the
            // default floor and wall styling to it.
            axis.set3DLine(new AxisLineDoc((short)3));
            axis.set3DAreaFormat(new AreaFormatRec());
            drawingMLChartImporter.applyDefaultStyleToFloorAndWalls(axis);
        }
        
        // Advancing chartOrder gives the next chart element a fresh draw order and keeps later
        // format lookups from reaching this one.
        ++drawingMLChartImporter.axisInformation.chartOrder;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
	}

}
