package com.tf.cvchart.view.abs;

import com.tf.base.Debug;
import com.tf.common.i18n.TFLocale;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.exception.ChartException;
import com.tf.cvchart.doc.util.ItemNameResourceManager;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.layout.ChartLayoutManager;
import com.tf.cvchart.view.ctrl.layout.ChartLayouter;
import com.tf.cvchart.view.ctrl.layout.ChartScaleManager;
import com.tf.cvchart.view.util.CVChartUtils;
import com.tf.drawing.IDrawingContainer;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.format.Palette;

/**
 * This class controls all items for showing chart.
 * 
 * @param G
 *            <code>PlatformGraphics</code> or <code>Graphics2D</code>
 */
public abstract class ChartViewPainter<G> implements RootView {

    public int x;
    public int y;
    public int width;
    public int height;
    public boolean isPreviewUsage = false;

    /** The current control object of the chart. */
    public Chart controller;
    /** the current graphics for this viewer. */
    public ChartGraphics<G> cg;
    public ChartLayoutManager layoutMgr;
    public ChartScaleManager scaleMgr;

    /**
     * Create Chart View
     * 
     * @param model
     *            the chart data model.
     * @param dc
     *            the <code>DrawingContainer</code> to contain this control.
     * @param inSheet
     *            the parent spreadsheet
     */
    public ChartViewPainter(ChartDoc model, IDrawingContainer dc, ASheet inSheet) {
        // create controller
        this.controller = new Chart(model, dc, inSheet, this);
        // layout manager
        this.layoutMgr = new ChartLayouter(controller);
        // scale manager
        this.scaleMgr = new ChartScaleManager(this);

        // The item name resources are set up for the current UI locale before the graphics object
        // exists, using this painter.
        ItemNameResourceManager.init(TFLocale.getUILocale(), this);

        // gc
        this.cg = createGraphics(inSheet.getBook());
    }

    /**
     * call this method at the first time of this object loaded. the method
     * construct the model and analyze the data for displaying the chart.
     */
    public final void setupChart() {
        // A failure while loading children is swallowed, so the painter stays usable;
        // isExceptionMode reports whether the chart can be drawn.
        try {
            /*
             * This is not to load all of the view objects. This will load all
             * of the chart(primary) children.
             */
            controller.loadChildren();
        } catch (Exception e) {
            // The stack trace is printed only in debug mode; otherwise the error is silent.
            if (Debug.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return the control object of the chart. Thw control is a root of chart
     *         view, model, controller.
     */
    public final Chart getChartController() {
        return controller;
    }

    /**
     * @return the data model of the chart.
     */
    public final ChartDoc getChartDoc() {
        return (ChartDoc) controller.model;
    }

    /**
     * 
     * @return the text information
     */
    public final ChartTextPaintInfo getChartTextPaintInfo() {
        // Each call builds a new text info from the home sheet's book, so the caller owns the
        // result.
        return createChartTextPaintInfo(controller.homeSheet.getBook().getCellFontMgr(),
                controller.homeSheet.getBook().getPalette());
    }

    public abstract ChartTextPaintInfo createChartTextPaintInfo(
                                                                CellFontMgr mgr,
                                                                Palette pal);

    /**
     * @return the current home sheet.
     */
    public final ASheet getChartHomeSheet() {
        return controller.homeSheet;
    }

    /**
     * Get chart graphics object.
     */
    public final ChartGraphics<G> getChartGraphics() {
        return cg;
    }

    /**
     * Creates a graphics object of this chart controller.
     */
    protected abstract ChartGraphics<G> createGraphics(ABook inBook);

    /**
     * Create chart view painter
     */
    protected abstract ChartViewPainter<G> createPainter(ChartDoc clonedModel);

    /**
     * @return the current zoom ratio.
     */
    public final float getZoomRatio() {
        return cg.getZoomRatio();
    }

    /**
     * @return the default text information.
     */
    public final TextDoc getDefaultTextDoc() {
        return ((ChartDoc) controller.model).getChartDefaultText().getTextDoc();
    }

    /**
     * @return the data set corresponding to inSetNo
     */
    public final Double[] getSeriesDataAt(int inSetNo) {
        return controller.getSeriesDataAt(inSetNo);
    }

    /**
     * @return a array of axis label
     */
    public final String[] getXLabelStringAt(int inNo, boolean inValid) {
        ChartDoc chartDoc = (ChartDoc) controller.model;
        return chartDoc.getCategoryStringAt(inNo, inValid, controller.homeSheet.getBook());
    }

    /**
     * @return an array of category values.
     */
    public final Double[] getXValuesAt(int inNo, boolean inValid) {
        ChartDoc chartDoc = (ChartDoc) controller.model;
        // The valid flag is ignored here and category values are always requested with true.
        return chartDoc.getCategoryValuesAt(inNo, true);
    }

    /**
     * @return the format string index of the series.
     */
    public final short getSeriesFormatStrIndex(byte[] inFlags, int inNo) {
        ChartDoc model = (ChartDoc) controller.model;
        return model.getSeriesFormatStrIndex(inFlags, inNo);
    }

    /**
     * @return a series name of the inNo-th series.
     */
    public final String getSeriesTextAt(int inNo, boolean inValid) {
        AbstractNode ctr = this.getChartController();
        ABook book = this.getChartHomeSheet().getBook();
        return ((ChartDoc) ctr.model).getSeriesTextAt(book, inNo, inValid);
    }

    /**
     * Gets the cell font manager of current spread sheet.
     * 
     * @return the cell font manager of current spread sheet.
     */
    public final CellFontMgr getCellFontMgr() {
        return getChartHomeSheet().getBook().getCellFontMgr();
    }

    /**
     * Gets the format string manager of current spread sheet.
     * 
     * @return the format string manager of current spread sheet.
     */
    public final FormatStrMgr getFormatStrMgr() {
        return getChartHomeSheet().getBook().m_FormatStrMgr;
    }

    /**
     * Gets the format handler the current spread sheet.
     * 
     * @return the format handler the current spread sheet.
     */
    public final CVFormatHandler getFormatHandler() {
        return getChartHomeSheet().getBook().m_FormatHandler;
    }

    /** is data 1904 */
    public final boolean is1904Date() {
        return getChartHomeSheet().getBook().getOptions().is1904Date();
    }

    /**
     * Clone RootView
     */
    @Override
    public Object clone() {
        // Cloning copies the chart model and builds a new painter on it through the subclass, not
        // a field-by-field copy.
        return createPainter((ChartDoc) getChartDoc().clone());
    }

    /**
     * Check exception mode(the current chart can not draw.)
     * 
     * @return flag for exception mode
     */
    public boolean isExceptionMode() {
        // A null chart counts as exception mode before the series count is checked.
        boolean result = false;

        if (controller.isNullChart()) {
            return true;
        }

        // A ChartException from the series count check means the chart cannot be drawn; any other
        // exception propagates.
        try {
            CVChartUtils.checkDataSeriesCount(getChartDoc());
        } catch (ChartException e) {
            result = true;
        }

        return result;
    }
}
