/*
 * Reads the size of an absSizeAnchor from its ext child. cx and cy are converted from EMU by
 * CSS2UnitValue.pixel, truncated to int and stored as extX and extY in the importer's shared
 * property. An ext element under any other parent is ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <code>TagAction</code> for "ext" tag. <br>
 * 
 * @see com.tf.cvcalc.filter.xlsx.reader.DrawingMLPartImporter
 * 
 * 
 */
final class TagChartDrawingExtAction extends TagAction {
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

	TagChartDrawingExtAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#start(java.lang.String,
	 *      org.xml.sax.Attributes)
	 */
	@Override
	public final void start(final String namespaceURI, final Attributes attributes) throws SAXException {
		// A NumberFormatException from a bad value is only traced and parsing continues. Since cx
		// is converted first, a bad cx leaves both extX and extY unset.
		try {
			final String parent = drawingMLChartDrawingImporter.getParent();
			if (parent.equals("absSizeAnchor")) {
				// The size unit of cx attribute is EMU.
				drawingMLChartDrawingImporter.property.extX = (int) CSS2UnitValue.pixel(attributes.getValue("cx"),
						CSS2UnitValue.Unit.emu);

				// The size unit of cy attribute is EMU.
				drawingMLChartDrawingImporter.property.extY = (int) CSS2UnitValue.pixel(
						attributes.getValue("cy"), CSS2UnitValue.Unit.emu);
			}
		} catch (final NumberFormatException nfex) {
			TFLog.trace(TFLog.Category.CALC, nfex.getMessage(), nfex);
		}
	}
}
