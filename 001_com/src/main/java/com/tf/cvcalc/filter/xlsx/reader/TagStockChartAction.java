/*
 * Handles a stock chart element. On start it selects chart group format index 2, builds a
 * line-type chart format with its own group data format whose line is invisible, and appends it to
 * the current chart group. On end it advances the shared draw-order counter and applies the
 * importer's default styling for data points, lines and markers.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagStockChartAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagStockChartAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public final void start(String name, Attributes attributes) throws SAXException {
		// Passes index 2 with the "col" tag to the shared axis information before the format is
		// built; the surface handlers pass 10 with no tag.
		this.drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 2, "col");

		ChartFormatDoc chartFormat = new ChartFormatDoc(this.drawingMLChartImporter.chartDoc);
		// The draw order is read from the importer's chartOrder counter, which end increments, so
		// each chart element gets the next order value.
		chartFormat.getChartFormatOption().setDrawOrder(this.drawingMLChartImporter.axisInformation.chartOrder);

		chartFormat.setChartTypeRec(new LineRec());
		chartFormat.setType((byte) 2);
		chartFormat.setChartGroupDataFormat(new DataFormatDoc(this.drawingMLChartImporter.chartDoc));
		chartFormat.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());
		chartFormat.getChartGroupDataFormat().setDataLineFormat(new LineFormatRec());
		chartFormat.getChartGroupDataFormat().getDataLineFormat().setVisible(false);

		this.drawingMLChartImporter.chartDoc
				.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex)
				.addChartFormat(chartFormat);
	}

	@Override
	public final void end(String name) throws SAXException {
		// Incrementing here, after the element's children are parsed, keeps one order value for
		// the whole element and gives the next chart element a new one.
		this.drawingMLChartImporter.axisInformation.chartOrder++;
		this.drawingMLChartImporter.applyDefaultStyleToDataPoints_Lines_Markers();
	}

}
