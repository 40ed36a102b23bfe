/*
 * At the start of a string literal element, switches the category reference record of the most
 * recently added data series to direct formula-bar entry, whatever element encloses the literal.
 * At least one data series must already exist.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.AIRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagStrLitAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagStrLitAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public final void start(String name, Attributes attributes) throws SAXException {
		this.drawingMLChartImporter.chartDoc
				.getDataSeriesAt(this.drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesCategoryAIRec()
				.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
	}

}
