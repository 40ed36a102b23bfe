/*
 * Reads the val of an orientation element and sets the reverse flag on an axis of the current
 * chart group, chosen by the enclosing axis element.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagOrientationAction extends TagAction {
	/** this filter */
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * constructor
	 * 
	 * @param drawingMLChartImporter
	 *            the filter
	 */
	TagOrientationAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * constructs Orientation Tag
	 */
	public final void start(String uname, Attributes attr) throws SAXException {
		String val = attr.getValue("val");

		// When val is absent or empty, the axis keeps its existing direction.
		if(val == null||val.length() == 0){
			return;
		}

		boolean rev = true;

		// Only "maxMin" reverses the axis, and any other value, such as "minMax", clears the flag.
		if(val.equals("maxMin")){
			rev = true;
		}  else{
			rev = false;
		}

		// Category, date and series axes all write to the group's single category axis, while a
		// value axis writes to its value range.
		if ((drawingMLChartImporter.getAncestor().equals("catAx"))
				||(drawingMLChartImporter.getAncestor().equals("dateAx"))
				||(drawingMLChartImporter.getAncestor().equals("serAx"))) {
			drawingMLChartImporter.chartDoc.getChartGroupAt(
					drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis().getCatSerRange().setReverseCategory(rev);
		} else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
			drawingMLChartImporter.chartDoc.getChartGroupAt(
					drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis().getValueRange().setReverseOrder(rev);
		}
	}

}
