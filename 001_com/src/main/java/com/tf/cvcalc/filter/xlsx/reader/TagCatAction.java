/*
 * At the start of a cat element, sets a new AIRec with the series-category link id as the category
 * reference of the most recently added data series in chartDoc. At least one series must exist.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.AIRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 <b>cat</b> element 를 위한 TagAction 이다.

 */
final class TagCatAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagCatAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void start(String uri, Attributes attrs) throws SAXException {
		drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).setSeriesCategoryAIRec(new AIRec(AIRec.AI_LINKID_SERIESCATEGORY));
	}

}
