/*
 * Turns the val attribute of a shape element into the type and circular flag of an ExtraRec. Under
 * "ser" the record belongs to the series added last; under any other parent it belongs to the data
 * format of the chart group at chartOrder. A record is created and attached wherever none exists.
 * The resulting settings are then copied to every earlier series whose chart format index matches
 * that of the last series.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.ExtraRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagShapeAction extends TagAction
{
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagShapeAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;    
	}

	public final void start(String name, Attributes attributes) throws SAXException{
		String value = attributes.getValue("val");
		// A missing val is read as "box".
		if (value == null) {
			value = "box";
		}

		ExtraRec extraRec = null;
		if (drawingMLChartImporter.getParent().equals("ser")) {
			extraRec = drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesFormat().getExtraFormat();
			if (extraRec == null) {
				extraRec = new ExtraRec();
				drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesFormat().setExtraFormat(extraRec);
			}		
		} else {
			extraRec = drawingMLChartImporter.chartDoc.getChartFormatDoc(drawingMLChartImporter.axisInformation.chartOrder).getChartGroupDataFormat().getExtraFormat();
			if (extraRec == null) {
				extraRec = new ExtraRec();
				drawingMLChartImporter.chartDoc.getChartFormatDoc(drawingMLChartImporter.axisInformation.chartOrder).getChartGroupDataFormat().setExtraFormat(extraRec);
			}
		}

		// Values map as: box (0, flat), cylinder (0, circular), pyramid (1, flat), cone (1,
		// circular), pyramidToMax (2, flat), coneToMax (2, circular). Any other value leaves the
		// record unchanged.
		if (value.equals("box")) {
			extraRec.setType((byte)0);
			extraRec.setCircular(false);
		} else if (value.equals("cone")) {
			extraRec.setType((byte)1);
			extraRec.setCircular(true);
		} else if (value.equals("coneToMax")) {
			extraRec.setType((byte)2);
			extraRec.setCircular(true);
		} else if (value.equals("cylinder")) {
			extraRec.setType((byte)0);
			extraRec.setCircular(true);
		} else if (value.equals("pyramid")) {
			extraRec.setType((byte)1);
			extraRec.setCircular(false);
		} else if (value.equals("pyramidToMax")) {
			extraRec.setType((byte)2);
			extraRec.setCircular(false);
		}
		
		// copy the shape to the earlier series of the same chart format
		for (int i = 0; i < drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1;i++) {
			// Earlier series without an extra format get one created here before the shape is copied.
			if (drawingMLChartImporter.chartDoc.getDataSeriesAt(i).getChartFormatIndex() == drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).getChartFormatIndex()) {
				ExtraRec seriesExtraRec = drawingMLChartImporter.chartDoc.getDataSeriesAt(i).getSeriesFormat().getExtraFormat();
				if (seriesExtraRec == null) {
					seriesExtraRec = new ExtraRec();
					drawingMLChartImporter.chartDoc.getDataSeriesAt(i).getSeriesFormat().setExtraFormat(seriesExtraRec);
				}
				// Only the two settings are copied, so each series keeps its own ExtraRec instead
				// of sharing extraRec.
				seriesExtraRec.setCircular(extraRec.isCircular());
				seriesExtraRec.setType(extraRec.getType());
			}
		}
	}
}
