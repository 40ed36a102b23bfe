/*
 * Draws an embedded chart. Each draw builds a new AndroidChartViewPainter from the chart document
 * and the sheet, with the sheet passed for both sheet arguments. It sets up the chart, translates
 * the canvas to the rendering area's top-left corner and paints into a box of that area's size.
 * The canvas state is saved first and restored afterwards, so the translation does not carry over
 * to later drawing.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.IShape;
import com.tf.drawing.util.DrawingUtil;
import com.tf.thinkdroid.calc.view.chart.AndroidChartViewPainter;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;

/**
 * A {@link ShapeRenderer} for the chart.
 */
public final class ChartShapeRenderer extends ShapeRenderer {

    private CVSheet sheet;
    private ChartDoc chartDoc;

    public ChartShapeRenderer(IShape shape, ChartDoc chartdoc) {
        super(shape);
        // The sheet is found the same way as in CalcShapeRenderer; the cast requires the top-level
        // container to be a CVSheet.
        sheet = (CVSheet)DrawingUtil.getTopLevelShape(shape).getContainer();
        chartDoc = chartdoc;
    }

    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.drawing.view.ShapeRenderer#draw(android.
     * graphics.Canvas, android.graphics.Rect, android.graphics.RectF, float)
     */
    @Override
    public final void draw(Canvas canvas, Rect mappingArea, RectF renderingArea, float zoomFactor) {
        // restoreToCount later returns the canvas to exactly this depth, even if the painter
        // leaves extra saves behind.
        int saveCount = canvas.save();

        canvas.translate(renderingArea.left, renderingArea.top);

        AndroidChartViewPainter chartViewPainter = new AndroidChartViewPainter(
                chartDoc, sheet, sheet);
        chartViewPainter.setupChart();
        
        // Sizes are truncated to int; for example, a width of 120.7 paints a 120-pixel-wide chart.
        int w = (int)renderingArea.width();
        int h = (int)renderingArea.height();
        
        chartViewPainter.paintChart(canvas, 0, 0, w, h);          
            
        canvas.restoreToCount(saveCount);
    }
}
