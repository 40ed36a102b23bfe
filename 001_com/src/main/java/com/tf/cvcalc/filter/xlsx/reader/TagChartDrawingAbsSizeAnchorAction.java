/*
 * Calls initialize on the importer's shared property when an absSizeAnchor element opens. This
 * happens before nested actions, such as the ext action that sets extX and extY, write this
 * anchor's values into it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <code>TagAction</code> for "absSizeAnchor" tag. <br>
 * 
 * @see com.tf.cvcalc.filter.xlsx.reader.DrawingMLPartImporter
 * 
 * 
 */
final class TagChartDrawingAbsSizeAnchorAction extends TagAction {
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

	TagChartDrawingAbsSizeAnchorAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#start(java.lang.String,
	 *      org.xml.sax.Attributes)
	 */
	@Override
	public final void start(final String namespaceURI, final Attributes attributes) throws SAXException {
		drawingMLChartDrawingImporter.property.initialize();
	}
}
