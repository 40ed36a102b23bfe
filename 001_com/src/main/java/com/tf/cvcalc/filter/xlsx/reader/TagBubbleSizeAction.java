/*
 * At the end of a bubbleSize element, gives the last data series a bubble size reference when it
 * has none or its reference has no formula. The new AIRec is linked to bubbles with a direct
 * formula-bar reference type. The series' bubble count is set to its value count, and its format
 * gets a new series option record with flags 0. A series whose reference already has a formula is
 * left unchanged.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.SerFmtRec;

import org.xml.sax.SAXException;

/**
 <b>bubbleSize</b> element 를 위한 TagAction 이다.

 */
final class TagBubbleSizeAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagBubbleSizeAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void end(String uri) throws SAXException {
		if (drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getBubbleSizeAIRec() == null || drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getBubbleSizeAIRec().getFormula() == null) {
			AIRec ai = new AIRec(AIRec.AI_LINKID_BUBBLE);
            ai.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
            // The bubble count copies the value count: a series with 5 values gets 5 bubbles.
            drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesRec().setBubbleCount(drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesRec().getValueCount());
            drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).setBubbleSizeAIRec(ai);
            // This replaces any series option record the series format already held, and it
            // requires the series to have a format.
            drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesFormat().setDataSeriesOption(new SerFmtRec());
            drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesFormat().getDataSeriesOption().setOptionFlag((short)0);
		}
	}

}
