/*
 * Applies a smooth element's val to the chart being read. Directly under ser it sets the
 * smoothed-line flag of the last series read. Anywhere else it sets the smoothed-line flag on the
 * attached label option of the first chart format's group data format. In both paths any missing
 * record on the way is created first, so the flag always has a record to land on.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.util.ChartModelUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * c:ser, smooth-1 requires : c:ser c:scatterChart c:bubbleChart role : set
 * SerFmtRec (Series Format Record )
 */
final class TagSmoothAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	TagSmoothAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.tf.cvcalc.filter.xlsx.reader.TagAction#start(java.lang.String,
	 * org.xml.sax.Attributes)
	 */
	public final void start(String name, Attributes attrList) throws SAXException {
		boolean smooth = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attrList.getValue("val"));
		if (drawingMLChartImporter.getParent().equals("ser")) {
			// The last series (count - 1) is the one whose ser element is open; its format and
			// series option record are created on demand.
			SeriesDoc series = drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc
					.getDataSeriesCount() - 1);
			if (series.getSeriesFormat() == null) {
				series.setSeriesFormat(new DataFormatDoc(drawingMLChartImporter.chartDoc));
			}
			if (series.getSeriesFormat().getDataSeriesOption() == null) {
				series.getSeriesFormat().setDataSeriesOption(new SerFmtRec());
			}
			series.getSeriesFormat().getDataSeriesOption().setSeriesSmoothedLine(smooth);
		} else {

			// chart-group level: store the flag in the first chart format's label option
			ChartDoc currChartDoc = drawingMLChartImporter.chartDoc;
			ChartFormatDoc currChartFormatDoc = ChartModelUtils.getFirstChartFormatDoc(currChartDoc);

			// When the group has no data format, one is made by createDataFormatDocForLabelOption
			// with the arguments null, -1 and 0; an attached label option is then created inside
			// it if absent.
			DataFormatDoc dataFormatDocForGroup = currChartFormatDoc.getChartGroupDataFormat();
			if (dataFormatDocForGroup == null) {
				dataFormatDocForGroup = ChartModelUtils.createDataFormatDocForLabelOption(currChartDoc, null,
						(short) -1, (short) 0);
				currChartFormatDoc.setChartGroupDataFormat(dataFormatDocForGroup);
			}

			AttachedLabelRec attachedLabelOption = dataFormatDocForGroup.getAttachedLabelOption();

			if (attachedLabelOption == null) {
				ChartModelUtils.createLabelOptioToDataFormat(dataFormatDocForGroup, null);
				attachedLabelOption = dataFormatDocForGroup.getAttachedLabelOption();
			}

			attachedLabelOption.setSmoothedLine(smooth);
		}
	}
}
