package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.abs.ChartViewPainter;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.CompositeNode;
import com.tf.cvchart.view.ctrl.util.IChartFontResizable;

import java.awt.Dimension;

/**
 * This class is a scale manager with methods those manage scaling and re-sizing.
 * 
 */
public final class ChartScaleManager {
	/**
	 * The ChartViewPainter component.
	 */
	public ChartViewPainter<?> chartViewcomp;
	
    /**
     * Stays null until set; isInitialized reports whether it is, and getAvgScaleFactor needs it
     * set.
     */
    public Dimension initialChartSize;
	
	/**
	 * Constructs the ChartScaleManager.
	 * 
	 * @param chartViewcomp the ChartViewPainter component.
	 */
	public ChartScaleManager(ChartViewPainter<?> chartViewcomp) {
		this.chartViewcomp = chartViewcomp;
	}
	
	
	/**
	 * Uses the smaller of the width and height ratios against the initial size, divided by zoom,
	 * so the scale is independent of zoom; e.g. twice as wide, same height, zoom 1 gives 1.
	 */
	public final float getAvgScaleFactor(float zoomRatio) {
        return (Math.min((float)chartViewcomp.width / initialChartSize.width,
                        (float)chartViewcomp.height / initialChartSize.height)) 
                * (1f / zoomRatio);
    }
	
	public final boolean isInitialized() {
	    return initialChartSize != null;
	}
	
	/**
	 * Applies the font size scale to the node and its descendants.
	 * 
	 * @param parent a composite node to apply scale.
	 * @param sc the font size scale.
	 */
	public void changeCompositeView(CompositeNode parent, float sc) {
		// The root gets the scale too, then each descendant exactly once through the recursion.
		if (parent instanceof IChartFontResizable) {
		    ((IChartFontResizable) parent).changeFontSizeScale(chartViewcomp.getCellFontMgr(), sc);
		}
		
		int cellCount = parent.getChildCount();
		for (int i = 0; i < cellCount; i++) {
			AbstractNode vObj = parent.getChild(i);
			if (vObj instanceof IChartFontResizable) {
			    ((IChartFontResizable) vObj).changeFontSizeScale(chartViewcomp.getCellFontMgr(), sc);
			}
			
			if (vObj instanceof CompositeNode) {
				changeCompositeView((CompositeNode)vObj, sc);
			}
		}
	}
}
