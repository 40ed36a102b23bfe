/*
 * Around a chart text element, start gives the chart importer a fresh DefaultShape to collect text
 * into, and end calls processText and then clears the shape. Both steps are skipped for pivot
 * charts and when the parent is a series element, so the shape is created and consumed under the
 * same checks.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.DefaultShape;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagTxAction extends TagAction {
	
	/** DrawingMLChartImporter */
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * @param imp
	 */
	TagTxAction(DrawingMLChartImporter imp) {
		this.drawingMLChartImporter = imp;
	}

	@Override
	public final void start(String name, Attributes attr)
			throws SAXException {
		if(drawingMLChartImporter.axisInformation.isPivot || drawingMLChartImporter.getParent().equals("ser")) {
			return;
		}
		
		drawingMLChartImporter.shape = new DefaultShape();
	}

	@Override
	public final void end(String qName) throws SAXException {
		if(drawingMLChartImporter.axisInformation.isPivot || drawingMLChartImporter.getParent().equals("ser")) {
			return;
		}
		
		drawingMLChartImporter.processText();
		
		// Clearing after processText leaves no shape for a later element to reuse.
		drawingMLChartImporter.shape = null;
	}
}
