/*
 * Makes sure the importer's current shape has a fill format when a blipFill element opens. A new
 * FillFormat(false) is created only when none is set, so an existing fill format is never
 * replaced.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.FillFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <code>TagAction</code> for "blipFill" tag. <br>
 * 
 * @see com.tf.cvcalc.filter.xlsx.reader.DrawingMLPartImporter
 * 
 * 
 */
final class TagChartDrawingBlipFillAction extends TagAction {
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

	TagChartDrawingBlipFillAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#start(java.lang.String,
	 *      org.xml.sax.Attributes)
	 */
	@Override
	public final void start(final String namespaceURI, final Attributes attributes) throws SAXException {
		// The importer's shape must already be set by an enclosing shape action's initShape, or
		// this call throws NullPointerException.
		if (drawingMLChartDrawingImporter.shape.getFillFormat() == null) {
			FillFormat fillFormat = new FillFormat(false);
			drawingMLChartDrawingImporter.shape.setFillFormat(fillFormat);
		}
	}
}
