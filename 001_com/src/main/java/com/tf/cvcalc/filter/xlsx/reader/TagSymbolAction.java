/*
 * Sets the marker of the latest data series, or of one of its data points, from the val attribute
 * of a symbol element; pivot charts and an empty or missing value are skipped. The series format
 * is used when the importer's ancestor is ser. Otherwise the element format at currentDataIdx is
 * used, and it is created through the importer if absent. A missing marker record is filled with
 * the importer's default first, then the name is mapped to a numeric marker type, and the fore-
 * and back-color flags are adjusted.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.DataFormatDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagSymbolAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagSymbolAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public final void start(String name, Attributes attributes) throws SAXException {
		if (!this.drawingMLChartImporter.axisInformation.isPivot) {
			String markerType = attributes.getValue("val");
			if (markerType == null || markerType.length() == 0)
				return;
			DataFormatDoc seriesFormat;
			if (this.drawingMLChartImporter.getAncestor().equals("ser")) {
				seriesFormat = this.drawingMLChartImporter.chartDoc
						.getDataSeriesAt(this.drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1)
						.getSeriesFormat();
			} else {
				// A point that has no format yet at currentDataIdx gets one from
				// makeDataPointFormat on the same series.
				seriesFormat = this.drawingMLChartImporter.chartDoc
						.getDataSeriesAt(this.drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1)
						.getElementFormatItemAt(this.drawingMLChartImporter.axisInformation.currentDataIdx);
				if (seriesFormat == null) {
					seriesFormat = this.drawingMLChartImporter
							.makeDataPointFormat(this.drawingMLChartImporter.chartDoc
									.getDataSeriesAt(this.drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1));
				}
			}
			if (seriesFormat.getDataMarkerFormat() == null) {
				seriesFormat.setDataMarkerFormat(this.drawingMLChartImporter.getDefaultMarkerFormatRec());
			}
			// Codes are none 0, square 1, diamond 2, triangle 3, x 4, star 5, dot 6, dash 7,
			// circle 8 and plus 9. picture only turns marker auto color on, and an unknown name
			// changes no type.
			if (markerType.equals("circle")) {
				seriesFormat.getDataMarkerFormat().setMarkerType((short) 8);
			} else if (markerType.equals("dash")) {
				seriesFormat.getDataMarkerFormat().setMarkerType((short) 7);
			} else if (markerType.equals("diamond")) {
				seriesFormat.getDataMarkerFormat().setMarkerType((short) 2);
			} else if (markerType.equals("dot")) {
				seriesFormat.getDataMarkerFormat().setMarkerType((short) 6);
			} else if (markerType.equals("none")) {
				seriesFormat.getDataMarkerFormat().setMarkerType((short) 0);

				// none is the only name that turns marker auto color off.
				seriesFormat.getDataMarkerFormat().setMarkerAutoColor(false);
			} else if (markerType.equals("picture")) {
				seriesFormat.getDataMarkerFormat().setMarkerAutoColor(true);
			} else if (markerType.equals("plus")) {
				seriesFormat.getDataMarkerFormat().setMarkerType((short) 9);
			} else if (markerType.equals("square")) {
				seriesFormat.getDataMarkerFormat().setMarkerType((short) 1);
			} else if (markerType.equals("star")) {
				seriesFormat.getDataMarkerFormat().setMarkerType((short) 5);
			} else if (markerType.equals("triangle")) {
				seriesFormat.getDataMarkerFormat().setMarkerType((short) 3);
			} else if (markerType.equals("x")) {
				seriesFormat.getDataMarkerFormat().setMarkerType((short) 4);
			}
			// For plus, star and x, the back color is flagged as not shown.
			if (markerType.equals("plus") || markerType.equals("star") || markerType.equals("x")) {
				seriesFormat.getDataMarkerFormat().setNotShowBackColor(true);
			}
			// Every name except none, unknown names included, marks the fore color as shown; none
			// keeps whatever fore-color flag the record already had.
			if (!markerType.equals("none"))
				seriesFormat.getDataMarkerFormat().setNotShowForeColor(false);
		}
	}

}
