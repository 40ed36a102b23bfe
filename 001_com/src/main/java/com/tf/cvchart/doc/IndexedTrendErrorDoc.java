/*
 * Adds a second index, trendErrorIndex, to an indexed series. clone overrides the parent so the
 * copy keeps this subtype and both indexes, and the series is cloned for the target ChartDoc.
 */
package com.tf.cvchart.doc;

public class IndexedTrendErrorDoc extends IndexedDataSeriesDoc {
	private int trendErrorIndex;
	
	public IndexedTrendErrorDoc(ChartDoc chartDoc, int seriesIndex, int trendErrorIndex, SeriesDoc dataSeriesDoc){
		super(chartDoc, seriesIndex, dataSeriesDoc);
		this.trendErrorIndex = trendErrorIndex;
	}

	public final Object clone(ChartDoc chartDoc) {
		return new IndexedTrendErrorDoc(chartDoc, this.m_seriesIndex, this.trendErrorIndex, (SeriesDoc)this.m_dataSeriesDoc.clone(chartDoc));
	}
}
