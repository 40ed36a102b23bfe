/*
 * Holds the chart-level preface records for one chart: the chart, scale and plot-growth records
 * are created eagerly, while the frame stays null until setChartFrame is called. clone builds a
 * copy bound to a given ChartDoc by cloning each record and, when one is present, the frame.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.ChartRec;
import com.tf.cvchart.doc.rec.PlotGrowthRec;
import com.tf.cvchart.doc.rec.SclRec;

public class ChartPrefaceDoc extends NodeDoc {
	private ChartRec chartRec = new ChartRec();
	private SclRec sclRec = new SclRec();
	private PlotGrowthRec plotGrowthRec = new PlotGrowthRec();
	private FrameDoc frameDoc;

	public ChartPrefaceDoc(ChartDoc chartDoc) {
		super(chartDoc);
	}

	public final ChartRec getChartRec() {return chartRec;}
	public final SclRec getWindowZoom() {return sclRec;}
	public final PlotGrowthRec getFontScale() {return plotGrowthRec;}
	public final FrameDoc getChartFrame() {return frameDoc;}
	public final void setChartFrame(FrameDoc frameDoc) {this.frameDoc = frameDoc;}

	/**
	 * The frame is cloned against the target chartDoc rather than this one's, so the copy hangs
	 * off the new chart; a null frame stays null in the copy.
	 */
	public final Object clone(ChartDoc chartDoc) {
		ChartPrefaceDoc cPreopdoc = new ChartPrefaceDoc(chartDoc);
		cPreopdoc.chartRec = (ChartRec)this.chartRec.clone();
		cPreopdoc.sclRec = (SclRec)this.sclRec.clone();
		cPreopdoc.plotGrowthRec = (PlotGrowthRec)this.plotGrowthRec.clone();
		if (this.frameDoc != null) {
			cPreopdoc.frameDoc = (FrameDoc)this.frameDoc.clone(chartDoc);
		}
		return cPreopdoc;
	}
}
