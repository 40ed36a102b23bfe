/*
 * Adapts the shared chart view painter to drawing on an Android Canvas. paintChart stores the
 * requested size, syncs the zoom with the home sheet unless used as a preview, and records the
 * scale manager's initial size only once. It redoes the layout only when the size changed, then
 * clips the canvas to the chart area, hands it to the chart graphics and lets the controller
 * paint. The factory methods supply the Android text paint info, anti-aliased graphics and nested
 * painters.
 */
package com.tf.thinkdroid.calc.view.chart;

import android.graphics.Canvas;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.abs.ChartViewPainter;
import com.tf.cvchart.view.ctrl.layout.ChartScaleManager;
import com.tf.drawing.IDrawingContainer;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.Palette;

import java.awt.Dimension;

public final class AndroidChartViewPainter extends ChartViewPainter<Canvas> {
    /**
     * Constructs AndroidChartViewPainter with the ChartDoc, the drawing container and the home sheet.
     * @param doc the ChartDoc
     * @param chartContainer the drawing container of the chart
     * @param chartHomeSheet the sheet the chart belongs to
     */
    public AndroidChartViewPainter(ChartDoc doc, IDrawingContainer chartContainer, ASheet chartHomeSheet) {
        super(doc, chartContainer, chartHomeSheet);
    }
    
    @Override
    public final ChartTextPaintInfo createChartTextPaintInfo(CellFontMgr cellFontMgr, Palette palette) {
        return new AndroidChartTextPaintInfo(cellFontMgr, palette);
    }
    
    @Override
    protected final ChartGraphics<Canvas> createGraphics(ABook book) {
        AndroidChartGraphics cg = new AndroidChartGraphics(book);
        // Both setters in AndroidChartGraphics ignore their argument and always turn anti-aliasing
        // on.
        cg.setAntiAlias(true);
        cg.setTextAntiAlias(true);
        return cg;
    }

    @Override
    protected final ChartViewPainter<Canvas> createPainter(ChartDoc doc) {
        // Nested painters reuse this painter's controller drawing container and home sheet.
        return new AndroidChartViewPainter(doc, controller.dgContainer, getChartHomeSheet());
    }

    public final void paintChart(Canvas g, int x, int y, int width, int height) {
        
        // A zero or negative size skips sizing and layout but still reaches the painting steps
        // below, with an empty clip.
        if (width > 0 && height > 0) {
            // The old size is kept so a change can be detected after the fields are overwritten.
            int bkWidth = this.width;
            int bkHeight = this.height;
            
            // Apply Width, Height
            if (width > 0 && height > 0) {
                if (!isPreviewUsage) {
                    float zoomRatio = getChartHomeSheet().getZoomRatio();
                    this.cg.setZoomRatio(zoomRatio);
                }

                // If the first call is 400x300, that stays the initial size even when a later call
                // passes 800x600.
                if (!this.scaleMgr.isInitialized()) {
                    this.scaleMgr.initialChartSize = new Dimension(width, height);
                }
                
                this.x = 0;
                this.y = 0;
                this.width = width;
                this.height = height;
                
                // Check whether a layout is neccessary.
                if (width != bkWidth || height != bkHeight) {
                    controller.setSize(width, height);
                    
                    boolean layoutNeeded = !(Math.abs(width - this.width) < 2 && 
                            Math.abs(height - this.height) < 2 || true);
                    
                    if (layoutNeeded && getZoomRatio() == getChartHomeSheet().getZoomRatio()) {
                        ChartScaleManager scaleMgr = this.scaleMgr;
                        scaleMgr.changeCompositeView(scaleMgr.chartViewcomp.controller,
                                scaleMgr.getAvgScaleFactor(getZoomRatio()));
                    }
                    
                    // In exception mode the controller is resized but no layout runs.
                    if (!isExceptionMode()) {
                        this.layoutMgr.doLayout();
                    }
                }
            }
        }
        
        // Saving and restoring keeps the clip from leaking into the caller's canvas state.
        int saved = g.save();
        g.translate(0.0F, 0.0F);
        g.clipRect(0, 0, width, height);
        // The canvas must be set on the chart graphics before the controller paints through it.
        cg.setGraphics(g);
        controller.paint(cg);
        g.restoreToCount(saved);
    }
}
