/*
 * Pairs a SeriesDoc with its index in the chart's series order, and answers the category count and
 * the category AIRec by delegating to that series.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AIRec;

public class IndexedDataSeriesDoc extends NodeDoc {
	SeriesDoc m_dataSeriesDoc;
	int m_seriesIndex;
	
	public IndexedDataSeriesDoc(ChartDoc chartDoc, int seriesIndex, SeriesDoc dataSeriesDoc) {
		super(chartDoc);
		m_seriesIndex = seriesIndex;
		m_dataSeriesDoc = dataSeriesDoc;
	}
	
	public final SeriesDoc getDataSeriesDoc() {return m_dataSeriesDoc;}
	public final int getSeriesIndex() {return m_seriesIndex;}

	public final int getCategoryCount() {return m_dataSeriesDoc.getSeriesRec().getValueCount();}
	public final AIRec getSeriesCategoryAIRec() {return m_dataSeriesDoc.getSeriesCategoryAIRec();}
	
	/**
	 * The series is cloned against the target chartDoc, while the index is kept as is.
	 */
	public Object clone(ChartDoc chartDoc) {
		return new IndexedDataSeriesDoc(chartDoc, this.m_seriesIndex, (SeriesDoc)this.m_dataSeriesDoc.clone(chartDoc));
	}
}
