/*
 * Applies the bubble3D flag at the level chosen by the parent element's name; any other parent is
 * ignored. Under bubbleChart it sets the series option of the newest chart format in the current
 * chart group. Under ser it sets the last data series' own format, and under dPt the format of the
 * data point at currentDataIdx on that series. In the ser and dPt cases a missing format or series
 * option record is created before the flag is written.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 <b>bubble3D</b> element 를 위한 TagAction 이다.

 */
final class TagBubble3DAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagBubble3DAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void start(String uri, Attributes attrs) throws SAXException {
		boolean bubble3D = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));
		
		if (drawingMLChartImporter.getParent().equals("bubbleChart")) {
			// The newest chart format is the last one in the current group's list, the one
			// bubbleChart added at its start together with its series option record.
			drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatItemAt(drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatList().size() - 1).getChartGroupDataFormat().getDataSeriesOption().setSeries3DBubble(bubble3D);
		} else if (drawingMLChartImporter.getParent().equals("ser")) {
            // The series being read is taken to be the last one added to chartDoc, so at least one
            // series must exist.
            SeriesDoc series = drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1);
            DataFormatDoc dataFormatDoc = series.getSeriesFormat();
            if (dataFormatDoc == null) {
                // When the series has no format yet, the importer's makeDataPointFormat supplies
                // one for the flag to be written into.
                dataFormatDoc = drawingMLChartImporter.makeDataPointFormat(series);
            }
            if (dataFormatDoc.getDataSeriesOption() == null) {
                dataFormatDoc.setDataSeriesOption(new SerFmtRec());
            }
            dataFormatDoc.getDataSeriesOption().setSeries3DBubble(bubble3D);
		} else if (drawingMLChartImporter.getParent().equals("dPt")) {
            SeriesDoc series = drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1);
            // currentDataIdx selects the data point being read; when no format exists at that
            // index, makeDataPointFormat supplies one.
            DataFormatDoc dataFormatDoc = series.getElementFormatItemAt(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (dataFormatDoc == null) {
                dataFormatDoc = drawingMLChartImporter.makeDataPointFormat(series);
            }
            if (dataFormatDoc.getDataSeriesOption() == null) {
            	dataFormatDoc.setDataSeriesOption(new SerFmtRec());
            }
            dataFormatDoc.getDataSeriesOption().setSeries3DBubble(bubble3D);
		}
	}

}
