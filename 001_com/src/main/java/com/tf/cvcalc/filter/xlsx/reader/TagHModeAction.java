/*
 * Records whether the h value is read as an edge or as a factor by setting the isHEdge flag on the
 * axis information.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * for {@link DrawingMLTags#H_MODE}
 * 
 */
final class TagHModeAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * @param drawingMLChartImporter
	 *            the importer
	 */
	TagHModeAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start(String name, Attributes atts) throws SAXException {
		String hMode = atts.getValue("val");
		// A missing, empty or unrecognized mode changes nothing, so isHEdge keeps whatever value
		// it already held; only edge and factor set it.
		if (hMode != null && hMode.length() != 0) {
			if (hMode.equals("edge")) {
				drawingMLChartImporter.axisInformation.isHEdge = true;
			} else if (hMode.equals("factor")) {
				drawingMLChartImporter.axisInformation.isHEdge = false;
			}
		}
	}
}
