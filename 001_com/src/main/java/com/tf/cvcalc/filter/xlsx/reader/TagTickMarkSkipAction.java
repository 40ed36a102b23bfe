/*
 * Handles a tick-mark-skip element of a DrawingML chart. The integer val attribute becomes the
 * tick frequency of the category or series axis, chosen by the importer's current parent element,
 * in the chart group at the importer's current group index.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Sets the tick mark skip of a category or series axis.
 */
final class TagTickMarkSkipAction extends TagAction {
	
	/** DrawingMLChartImporter */
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * @param chartImporter
	 */
	TagTickMarkSkipAction(DrawingMLChartImporter chartImporter) {
		this.drawingMLChartImporter = chartImporter;
	}

	@Override
	public final void start(String name, Attributes attrs) throws SAXException {
		short tickMarkSkip;
		try{
		     // A missing, non-integer or out-of-short-range val is traced and ignored, leaving the
		     // axis unchanged.
		     tickMarkSkip = Short.parseShort(attrs.getValue("val"));
		} catch(NumberFormatException e) {
		     TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		     return;
		}
		AxisDoc catOrSerAx = null;
        if (drawingMLChartImporter.getParent().equals("catAx")) {
            catOrSerAx = drawingMLChartImporter.chartDoc.getChartGroupAt(
                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis();
        } else if (drawingMLChartImporter.getParent().equals("serAx")) {
            catOrSerAx = drawingMLChartImporter.chartDoc.getChartGroupAt(
                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxis();
        } else {
            // Parents other than catAx and serAx leave every axis untouched.
            return;
        }
        
        //set tick Mark skip
        catOrSerAx.getCatSerRange().setTickFrequency(tickMarkSkip);
	}
}
