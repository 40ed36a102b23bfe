/*
 * Works like the text element action but for text properties: start gives the chart importer a new
 * DefaultShape, and end runs processText on it and clears it. Pivot charts skip both steps, but
 * unlike the text element action, a series parent does not.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.DefaultShape;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagTxPrAction extends TagAction {
	
	/** DrawingMLChartImporter */
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * @param imp DrawingMLChartImporter
	 */
	TagTxPrAction(DrawingMLChartImporter imp) {
		this.drawingMLChartImporter = imp;
	}

	
	@Override
	public final void start(String name, Attributes attrs)
			throws SAXException {
		
		if(drawingMLChartImporter.axisInformation.isPivot) {
			return;
		}
		
		drawingMLChartImporter.shape = new DefaultShape();
	}

	@Override
	public final void end(String qName) throws SAXException {
		if(drawingMLChartImporter.axisInformation.isPivot) {
			return;
		}
		
		drawingMLChartImporter.processText();
		
		drawingMLChartImporter.shape = null;
	}
}
