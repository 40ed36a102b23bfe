/*
 * Starting a trendline element appends a new series document to the chart, and that series carries
 * the trendline settings. It gets a parent record, a trend record preset to regression type 0, a
 * fresh data format, and a line format with the default style for other lines. Later trendline
 * child elements, such as the type, adjust records on the chart's trendlines.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.util.ChartModelUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagTrendlineAction extends TagAction {
	
	/** DrawingMLChartImporter */
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * @param drawingMLChartImporter
	 */
	TagTrendlineAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public final void start(String name, Attributes attrs) throws SAXException {
		ChartDoc chartDoc = drawingMLChartImporter.chartDoc;
		
		// seriesCount is the data series count minus one, so the parent index set below equals the
		// count itself. For example, with 3 data series the index is 3.
		int seriesCount = drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1;
		SeriesDoc copiedSeriesDoc = new SeriesDoc(chartDoc);
		SerParentRec parentRec = new SerParentRec();
		SerAuxTrendRec trendRec = new SerAuxTrendRec();
		
		// Regression type 0 is the starting value until a type element changes it.
		ChartModelUtils.setRegressionType(trendRec, (byte) 0);
		parentRec.setSeriesIndex((short)(seriesCount + 1));
		
		// The format index is the count of all series taken before this series is added, with -1
		// as the second value.
		copiedSeriesDoc.setSeriesFormat(ChartModelUtils.createDataFormatDoc(chartDoc, (short)chartDoc.getAllCountsOfSeries(), (short)-1));
		copiedSeriesDoc.setSeriesErrBarTrendIndex(parentRec);
		copiedSeriesDoc.setTrendlineFormat(trendRec);
		copiedSeriesDoc.getSeriesRec().setValueType((short) 1);
		copiedSeriesDoc.getSeriesCategoryAIRec().setReferenceType((byte)1);
		
		copiedSeriesDoc.getSeriesFormat().setDataLineFormat(new LineFormatRec());
		drawingMLChartImporter.applyDefaultStyleToOtherLines(copiedSeriesDoc.getSeriesFormat().getDataLineFormat());

		// The series is added only after it is fully set up.
		drawingMLChartImporter.chartDoc.addDataSeries(copiedSeriesDoc);
	}
}
