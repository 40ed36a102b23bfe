/*
 * Pairs a data-table option record with a legend doc created in the constructor; the border and
 * series-key queries read straight from the option record. clone rebuilds both for another
 * ChartDoc.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.DatRec;

public class DataTableDoc extends NodeDoc {
	private DatRec tableOption = new DatRec();
	private LegendDoc tableLegend;

	public DataTableDoc(ChartDoc chartDoc) {
		super(chartDoc);
		tableLegend = new LegendDoc(chartDoc);
	}

	public final DatRec getDataTableOption() {return tableOption;}
	public final LegendDoc getDataTableLegend() {return tableLegend;}
	public final boolean hasBorderOutline() {return tableOption.hasBorderOutline();}
	public final boolean hasVerticalBorder() {return tableOption.hasVerticalBorder();}
	public final boolean hasHorizontalBorder() {return tableOption.hasHorizontalBorder();}
	public final boolean isShowSeriesKey() {return tableOption.isShowSeriesKey();}

	public final Object clone(ChartDoc chartDoc){
		// The constructor already makes a legend, which the clone of this table's legend then
		// replaces.
		DataTableDoc dataTableDoc = new DataTableDoc(chartDoc);
		dataTableDoc.tableOption = (DatRec)this.tableOption.clone();
		dataTableDoc.tableLegend = (LegendDoc)this.tableLegend.clone(chartDoc);
		return dataTableDoc;
	}
}
