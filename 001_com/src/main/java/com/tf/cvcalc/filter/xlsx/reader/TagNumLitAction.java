/*
 * Handles the start of a c:numLit element. It sets one data reference of the latest data series to
 * AI_REFTYPE_DIRECTLY_FORMULABAR. Unlike the c:numCache handler, it has no module check and leaves
 * the formula in place.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.AIRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * c:numLit
 */
final class TagNumLitAction extends TagAction {

    /**
     * DrawingML Chart Importer
     */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     * 
     * @param drawingMLChartImporter DrawingML Chart Importer
     */
    TagNumLitAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

	/**
	 * Actions
	 * 
	 * @param	strName			name
	 * @param	attributes		attributes
	 * @exception	SAXException	It is thrown whrn this parser detect error
	 */
	public final void start(String strName, Attributes attributes) throws SAXException {

	    AIRec ai = null;

	    // The parent element name picks the reference: bubbleSize goes to the bubble sizes, val
	    // and yVal to the values, and cat and xVal to the categories. The series is the last one
	    // added, so at least one must exist.
	    if (drawingMLChartImporter.getParent().equals("bubbleSize")) {
	        ai = drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getBubbleSizeAIRec();
	    } else if (drawingMLChartImporter.getParent().equals("val") || drawingMLChartImporter.getParent().equals("yVal")) {
	        ai = drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesValueAIRec();
	    } else if (drawingMLChartImporter.getParent().equals("cat") || drawingMLChartImporter.getParent().equals("xVal")) {
	        ai = drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesCategoryAIRec();
	    }

		// Any other parent leaves ai null, and the method changes nothing.
		if (ai != null) {
			ai.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
	    }
	}
}
