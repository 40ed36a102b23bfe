package com.tf.cvchart.view;

import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.DropBar;
import com.tf.cvchart.view.ctrl.data.LineFormat;

/** 
 * DropBar의 view.
 * <br>
 * 다음과 같은 순서대로 drawArea Fill - Line Fill의 방식으로 그린다.
 * 1. Dropbar fill
 * 2. Dropbar stroke
 *  */
public final class DropBarView extends AbstractView {


    /**
     * @param controller
     */
    public DropBarView(AbstractNode controller) {
        super(controller);
    }

	/**
	 * @param g
	 */
	public final void paintContent(ChartGraphics<?> g) {
        DropBar dropBarNode = (DropBar) controller;
		// Type 0 is drawn with fill type 39; every other type uses 0.
		boolean isDown = (dropBarNode.type == 0);
        int dropBarType = isDown ? 39 : 0;
        LineFormat baseFormat = new LineFormat();
        g.fillAndDraw(dropBarNode.getBounds(), ((DropBarDoc)dropBarNode.model).getDropBarLineFormat(), 
						((DropBarDoc)dropBarNode.model).getDropBarAreaFormat(), 
            ((DropBarDoc)dropBarNode.model).getDropBarFillEffectFormat(), baseFormat, dropBarType);
	}
}
