/*
 * Handles the start of a c:max element while a DrawingML chart is imported. It reads the val
 * attribute as a double and writes it as the fixed upper bound of an axis in the chart group that
 * the importer currently points at. The importer's getAncestor() result picks the axis. Each write
 * is paired with setting the matching auto-max flag to false.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * c:max
 */
final class TagMaxAction extends TagAction {

    /**
     * DrawingML Chart Importer
     */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * 
     * @param drawingMLChartImporter DrawingML Chart Importer
     */
    TagMaxAction(DrawingMLChartImporter drawingMLChartImporter) {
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
	    // A val that does not parse is logged and ends the method before any axis is touched.
	    double dmax = 0.0;
		
	    try {
	        dmax = Double.parseDouble(attributes.getValue("val"));
	    } catch (NumberFormatException nfex) {
			TFLog.trace(TFLog.Category.CALC, nfex.getMessage(), nfex);
	        return;
	    }
	    
	    // Category and date axes share the category axis record, which keeps an int bound. The
	    // cast truncates toward zero, so val 4.7 stores 4 and -2.5 stores -2.
	    if (drawingMLChartImporter.getAncestor().equals("catAx") || drawingMLChartImporter.getAncestor().equals("dateAx")) {
	        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis()
	        			.getAxisOption().setCategoryMax((int) (dmax));
	        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis()
	        			.getAxisOption().setAutoMax(false);
	    } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
	        // Value axes keep the bound unrounded in their value range record. Any other ancestor
	        // leaves the chart unchanged.
	        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
	        			.getValueAxis().getValueRange().setMaximum(dmax);
	        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
	        			.getValueAxis().getValueRange().setAutoMax(false);
	    } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
	    }
	}
}
