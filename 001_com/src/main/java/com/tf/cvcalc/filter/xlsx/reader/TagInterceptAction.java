/*
 * Parses the intercept element's val as a double and stores it on the format of the most recently
 * added trendline; text that is not a number is logged and the trendline is left unchanged.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Sets the intercept value of the last trendline.
 * */

final class TagInterceptAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagInterceptAction(DrawingMLChartImporter richHandler) {
        super();
        this.drawingMLChartImporter = richHandler;
	}

	public final void start( String name, Attributes atts ) throws SAXException {

        double doubleValue = 0;
        try {
            doubleValue = Double.parseDouble(atts.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        // The index is the list size minus one, so the trendline element must already have been
        // appended.
        drawingMLChartImporter.chartDoc.getTrendLineDoc(drawingMLChartImporter.chartDoc.getTrendLineList().size()-1).getTrendlineFormat().setInterceptNumber(doubleValue);
	}
}
