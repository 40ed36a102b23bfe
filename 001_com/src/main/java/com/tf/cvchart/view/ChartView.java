/*
 * Paints the chart's outer frame background. A null chart gets only that fill; any other chart
 * goes through CompositeView.paint, which calls the paintFrameFill override here first and then
 * paints the children and the frame line. The frame's auto area format depends on whether the
 * chart document has a frame record.
 */
package com.tf.cvchart.view;

import com.tf.common.util.TFSystemInfo;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.data.AreaFormat;

import java.awt.Rectangle;

/**
 * Chart Controller의 view.
 * 배경을 그린다.
 */
public final class ChartView extends CompositeView {



    /**
     * @param controller
     */
    public ChartView(AbstractNode controller) {
        super(controller);
    }

    /**
     * chart paint.
     * @param g graphics
     */
    public final void paint(ChartGraphics<?> g) {
        try {
            if (((Chart) controller).isNullChart()) {
                paintFrameFill(g);
            }else{
                super.paint(g);
            }
        } catch (Exception e) {
        }
    }
	
	
	/**
	 * paint Frame fill
	 * @param g
	 */
	public final void paintFrameFill(ChartGraphics<?> g) {
		Chart chart = (Chart)controller;
		ChartDoc chartDoc = ((ChartDoc)chart.model);
		FrameDoc frameDoc = chartDoc.getChartPreface().getChartFrame();
		// Sheet type 2 is passed to drawFrame as the chart-sheet flag.
		boolean isChartSheet = (chart.homeSheet.getSheetType() == 2);
		
		AreaFormat autoAreaRec = null;
		switch (frameDoc != null ? 1 : 0) {
			case 1:		// Normal case
				autoAreaRec = new AreaFormat((short) 0, 0, 39);
				break;
			
			default:	// frame이 없는 case
				autoAreaRec = new AreaFormat((short) 0, 57, 57);
				break;
		}
		Rectangle bounds = chart.getBounds();
		// On Mac the box is narrowed and shortened before drawing: bounds of (0, 0, 100, 50)
		// become (1, 0, 98, 48), and y is left as it is.
		if(TFSystemInfo.isMac()){
			bounds.x += 1;bounds.width -= 2;bounds.height -= 2;
		}
				
		g.drawFrame(bounds, frameDoc, true, isChartSheet, autoAreaRec);
	}
}
