/*
 * When the importer reports another module as supported, a string cache under a series title,
 * category or x-value element finds the matching reference record of the last data series. It
 * switches that record to direct formula-bar entry and clears its formula.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.AIRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagStrCacheAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagStrCacheAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public final void start(String name, Attributes attributes) throws SAXException {
		if (this.drawingMLChartImporter.isAnotherModuleSupported()) {
			AIRec seriesAI = null;
			if (this.drawingMLChartImporter.getAncestor().equals("tx")) {
				// The entry four places from the top of the trace must be ser, which limits this
				// branch to a tx inside a series; the trace must hold more than four entries.
				if (this.drawingMLChartImporter.trace.size() > 4 && (this.drawingMLChartImporter.trace
						.get(this.drawingMLChartImporter.trace.size() - 4)).equals("ser")) {
					seriesAI = this.drawingMLChartImporter.chartDoc
							.getDataSeriesAt(this.drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1)
							.getSeriesTitleAIRec();
				}
			} else if (this.drawingMLChartImporter.getAncestor().equals("cat")
					|| this.drawingMLChartImporter.getAncestor().equals("xVal")) {
				seriesAI = this.drawingMLChartImporter.chartDoc
						.getDataSeriesAt(this.drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1)
						.getSeriesCategoryAIRec();
			}
			// For chart types 11 and 5, a cache under xVal leaves the category record untouched.
			// Every other case where a record was found gets converted.
			if (seriesAI != null && ((this.drawingMLChartImporter.axisInformation.currentChartType != 11
					&& this.drawingMLChartImporter.axisInformation.currentChartType != 5)
					|| !this.drawingMLChartImporter.getAncestor().equals("xVal"))) {
				seriesAI.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
				seriesAI.setFormula(null);
			}
		}

	}

}
