/*
 * Handles the start of a c:numCache element. It sets the values or categories reference of the
 * most recently added data series to AI_REFTYPE_DIRECTLY_FORMULABAR and clears that reference's
 * formula.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.AIRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * c:numCache
 */
final class TagNumCacheAction extends TagAction {

    /**
     * DrawingML Chart Importer
     */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     * 
     * @param drawingMLChartImporter DrawingML Chart Importer
     */
    TagNumCacheAction(DrawingMLChartImporter drawingMLChartImporter) {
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

	    // Acts only when isAnotherModuleSupported() and haveNoXLSX() are both true; otherwise the
	    // series keeps whatever reference it already has.
	    if (!drawingMLChartImporter.isAnotherModuleSupported() || !drawingMLChartImporter.haveNoXLSX()) {
	        return;
	    }

	    AIRec ai = null;
	    // Chooses the reference by ancestor name: val and yVal go to the series values, cat and
	    // xVal to the categories. The last series (count minus one) must already exist.
	    if (drawingMLChartImporter.getAncestor().equals("val") || drawingMLChartImporter.getAncestor().equals("yVal")) {
	        ai = drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesValueAIRec();
	    } else if (drawingMLChartImporter.getAncestor().equals("cat") || drawingMLChartImporter.getAncestor().equals("xVal")) {
	        ai = drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesCategoryAIRec();
	    }

		// Any other ancestor leaves ai null, and nothing is changed.
		if (ai != null) {
			ai.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
	    	ai.setFormula(null);
	    }
	}
}
