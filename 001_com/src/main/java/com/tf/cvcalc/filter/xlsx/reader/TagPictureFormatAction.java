/*
 * Reads the val of a picture format element and sets the picture type on a PICFRec chosen by the
 * enclosing element. That record may belong to the last data series, to a data point of that
 * series, to the value axis of chart group 0 for the floor, or to the category axis of group 0 for
 * the back and side walls. A record missing at that spot is created and attached first, so it
 * exists even when val is unrecognized. Under any other ancestor the method does nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.PICFRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagPictureFormatAction extends TagAction {
	/** this filter */
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * contructor
	 * 
	 * @param drawingMLChartImporter
	 *            the filter
	 */
	TagPictureFormatAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * handle PictureFormat
	 */
	public final void start(String uname, Attributes attr) throws SAXException {
		// val may be null, and that case is handled below after the record has already been
		// created.
		String pictFormat = attr.getValue("val");
		PICFRec picFmt = null;

		if (drawingMLChartImporter.getAncestor().equals("ser")) {
			picFmt = drawingMLChartImporter.chartDoc.getDataSeriesAt(
					drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1)
					.getSeriesFormat().getPictureFormat();
			if (picFmt == null) {
				picFmt = new PICFRec();
				drawingMLChartImporter.chartDoc.getDataSeriesAt(
						drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1)
						.getSeriesFormat().setPictureFormat(picFmt);
			}

		} else if (drawingMLChartImporter.getAncestor().equals("dPt")) {
			// The data point is selected by axisInformation.currentIdx, which an earlier
			// dPt-related tag must have set.
			picFmt = drawingMLChartImporter.chartDoc.getDataSeriesAt(
					drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getElementFormatItemAt(drawingMLChartImporter.axisInformation.currentIdx).getPictureFormat();
			if (picFmt == null) {
				picFmt = new PICFRec();
				drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1)
						.getElementFormatItemAt(drawingMLChartImporter.axisInformation.currentIdx).setPictureFormat(picFmt);
			}
		} else if (drawingMLChartImporter.getAncestor().equals("floor")) {
			// The floor and the walls always use chart group 0, not currentChartGroupIndex.
			AxisDoc ax = drawingMLChartImporter.chartDoc.getChartGroupAt(0).getValueAxis();
			picFmt = ax.getPicFormat();
			if (picFmt == null) {
				picFmt = new PICFRec();
				ax.setPicFormat(picFmt);
			}
		} else if (drawingMLChartImporter.getAncestor().equals("backWall")
				|| drawingMLChartImporter.getAncestor().equals("sideWall")) {
			AxisDoc ax = drawingMLChartImporter.chartDoc.getChartGroupAt(0).getCategoryAxis();
			picFmt = ax.getPicFormat();
			if (picFmt == null) {
				picFmt = new PICFRec();
				ax.setPicFormat(picFmt);
			}
		} else {
			// Other ancestors return before any record is created.
			return;
		}

		// The mapping is "stretch" to 1, "stack" to 2 and "stackScale" to 3. A null or other value
		// leaves the picture type as it was.
		if (pictFormat != null) {
			if (pictFormat.equals("stretch")) {
				picFmt.setPictureType((short) 0x1);
			} else if (pictFormat.equals("stack")) {
				picFmt.setPictureType((short) 0x2);
			} else if (pictFormat.equals("stackScale")) {
				picFmt.setPictureType((short) 0x3);
			}
		}
	}
}
