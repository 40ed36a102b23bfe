/*
 * Maps the val attribute of a trendline type element onto the regression type of the trend record
 * of the last entry in the chart's trendline list. Names map as follows: linear to 0, log to 1,
 * poly to 2, power to 3, exp to 4, and movingAvg to 5. A missing or empty value also gives 0.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.util.ChartModelUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagTrendlineTypeAction extends TagAction {
	
	/** DrawingMLChartImporter */
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * @param drawingMLChartImporter
	 */
	TagTrendlineTypeAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public final void start(String name, Attributes attrs) throws SAXException {
		final String trendlineTypeValue = attrs.getValue("val");
		// Takes the last entry of the trendline list, so the trendline this type belongs to must
		// already be in that list. An empty list makes the index -1.
		final SerAuxTrendRec trendRec = drawingMLChartImporter.chartDoc.getTrendLineDoc(drawingMLChartImporter.chartDoc.getTrendLineList().size() - 1).getTrendlineFormat();
		
		// Any other string matches no branch and leaves the record's current type unchanged.
		if (trendlineTypeValue == null || trendlineTypeValue.length() == 0 || trendlineTypeValue.equals("linear"))
			ChartModelUtils.setRegressionType(trendRec, (byte) 0);
		else
            if (trendlineTypeValue.equals("log"))
                ChartModelUtils.setRegressionType(
                    trendRec,
                    (byte) 1);
            else if (trendlineTypeValue.equals("poly"))
                ChartModelUtils.setRegressionType(
                    trendRec,
                    (byte) 2);
            else if (trendlineTypeValue.equals("power"))
                ChartModelUtils.setRegressionType(
                    trendRec,
                    (byte) 3);
            else if (trendlineTypeValue.equals("exp"))
                ChartModelUtils.setRegressionType(
                    trendRec,
                    (byte) 4);
            else if (trendlineTypeValue.equals("movingAvg"))
                ChartModelUtils.setRegressionType(
                    trendRec,
                    (byte) 5);
	}
}
