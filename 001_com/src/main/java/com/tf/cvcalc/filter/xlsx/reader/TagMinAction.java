/*
 * Handles the start of a c:min element by reading the val attribute as a double. The value becomes
 * the fixed lower bound of an axis in the importer's current chart group. The getAncestor() result
 * selects the axis, and each write is paired with setting the matching auto-min flag to false.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * c:min
 */
final class TagMinAction extends TagAction {

    /**
     * DrawingML Chart Importer
     */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * 
     * @param drawingMLChartImporter DrawingML Chart Importer
     */
    TagMinAction(DrawingMLChartImporter drawingMLChartImporter) {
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
	    // A val that does not parse is logged and ends the method with nothing changed.
	    double dmin = 0.0;
		
	    try {
	        dmin = Double.parseDouble(attributes.getValue("val"));
	    } catch (NumberFormatException nfex) {
			TFLog.trace(TFLog.Category.CALC, nfex.getMessage(), nfex);
	        return;
	    }
	    
	    // catAx and dateAx both go to the category axis options as an int. The cast drops the
	    // fraction toward zero, so val 1.9 stores 1 and -0.5 stores 0.
	    if (drawingMLChartImporter.getAncestor().equals("catAx") || drawingMLChartImporter.getAncestor().equals("dateAx")) {
	        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis()
	        			.getAxisOption().setCategoryMin((int) (dmin));
	        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis()
	        			.getAxisOption().setAutoMin(false);
	    } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
	        // Value axes store the bound unrounded in their value range. Ancestors other than
	        // these three axis names leave the chart as it was.
	        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
	        			.getValueAxis().getValueRange().setMinimum(dmin);
	        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
	        			.getValueAxis().getValueRange().setAutoMin(false);
	    } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
	    }
	}
}
