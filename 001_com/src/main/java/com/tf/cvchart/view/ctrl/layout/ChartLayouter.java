package com.tf.cvchart.view.ctrl.layout;

import com.tf.base.TFLog;
import com.tf.cvchart.view.ctrl.Chart;

/**
 * A basic layouting manager for a chart.
 * 
 */
public final class ChartLayouter implements ChartLayoutManager {
    // *************************************************************************
    // Private Members
    // *************************************************************************

    /**
     * The title regionLayouter.
     */
    private DefaultTitlesLayout titlesLayout;

    /**
     * The legend regionLayouter.
     */
    private DefaultLegendLayout legendLayout;

    /**
     * The context regionLayouter.
     */
    private DefaultContextLayout contextLayout;

    /**
     * A parent ChartView.
     */
    Chart chartView;

    // *************************************************************************
    // Constructors
    // *************************************************************************

    /**
     * Constructs a chart layouter for the chartView.
     * 
     * @param chartView a ChartVIew to create a chart layouter.
     */
    public ChartLayouter(Chart chartView) {
        titlesLayout = new DefaultTitlesLayout(this);
        legendLayout = new DefaultLegendLayout(this);
        contextLayout = new DefaultContextLayout(this);
        this.chartView = chartView;
    }

    // *************************************************************************
    // Methods
    // *************************************************************************

    /**
     * Executes default layouts.
     */
    public final void doLayout() {
        // Order matters: titles and legend are sized before the context layout, and the context is
        // adjusted first so it gets priority over titles and the legend.
        try {
            // calculate the chart title and the sizes of the axis titles
            titlesLayout.calcChartTitle(chartView);
            titlesLayout.calcSizeAxisTitles(chartView);

            // layouts of legends and context, respectively
            legendLayout.doLayout(chartView);
            contextLayout.doLayout(chartView);

            // layout-adjust for the context, give priority the context layout
            contextLayout.adjustLayout(chartView);
            
            titlesLayout.adjustLayout(chartView);
            
            legendLayout.adjustLayout(chartView);

        } catch (ArithmeticException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
    
    /**
     * Returns zoom ratio. 
     * 
     * @return zoom ratio.
     */
    public final float getZoomRatio() {
        return chartView.parent.getZoomRatio();
    }
}
