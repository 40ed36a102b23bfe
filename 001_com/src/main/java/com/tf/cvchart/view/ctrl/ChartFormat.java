/*
 * Builds the controller subtree for one chart format block and gathers the numbers its children
 * draw from. loadChildren clears everything and selects the document's data series whose chart
 * group index equals this block's draw order. It collects their error bars and trend lines and
 * fills a RenderData with Y values, X values and bubble sizes for each series. It then loads and
 * appends the element, label, line, bar and marker groups, keeping each child's position in an
 * index field so the typed getters can fetch it. getRenderMax and getRenderMin read those groups
 * and renderData, so they need loadChildren to have run first.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.IndexedTrendErrorDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.util.ArrayList;

/**
 * represents the <code>ChartFormatBlock</code>.
 * 
 */
public final class ChartFormat extends CompositeNode {
    /**
     * Data for rendering
     */
    public RenderData renderData;

    /**
     * Each index field holds the child position returned by add, or -1 when that child was not
     * added; getChild(-1) yields null, so the getters return null for absent children.
     */
    private int indexElements = -1;

    private int indexErrorBars = -1;

    private int indexTrendLines = -1;

    private int indexDropLines = -1;

    private int indexHiLowLines = -1;

    private int indexDropBars = -1;

    private int indexSeriesLines = -1;

    private int indexDataLabels = -1;

    private int indexRadarCategoryLabels = -1; // it's use for the category
                                               // label of radar chart

    int indexMarkers = -1;

    /**
     * Series of this block in load order; a position here is the series index used by
     * getIndexedDataSeriesDoc, getElementStyle and the error bar and trend line entries, and it
     * can differ from the series index in the document.
     */
    ArrayList<IndexedDataSeriesDoc> seriesList = new ArrayList<IndexedDataSeriesDoc>();

    /**
     * Trend lines of the selected series, ordered by series and then by their order in the
     * document's list for that series.
     */
    private ArrayList<IndexedTrendErrorDoc> trendLineDocList = new ArrayList<IndexedTrendErrorDoc>();
    
    /**
     * Error bars of the selected series, ordered the same way as the trend line list.
     */
    private ArrayList<IndexedTrendErrorDoc> errorBarDocList = new ArrayList<IndexedTrendErrorDoc>();
    /**
     * From SerAI if the value is data time or value.
     */
    short valueFormatIndex = 0;

    /**
     * From SerAI if the category is data time or value.
     */
    public short categoryFormatIndex = 0;

    public ChartFormat(Node model, AbstractNode parent) {
        super(model, parent);
    }

    /**
     * loads children
     */
    public final void loadChildren() {
        // Old children are cleared first; removeAll also calls resetAllIndex, which puts every
        // index back to -1 and both format indexes back to 0 before this reload.
        removeAll();
        seriesList.clear();
        trendLineDocList.clear();
        errorBarDocList.clear();
        ChartFormatDoc chartFormatDoc = (ChartFormatDoc) model;

        // These four groups are built now but added further down, after renderData exists.
        GroupOfElements elements = new GroupOfElements(chartFormatDoc, this);
        GroupOfErrorBar errorBars = new GroupOfErrorBar(chartFormatDoc, this);
        GroupOfTrendLine trendLineGroup = new GroupOfTrendLine(chartFormatDoc, this);
        GroupOfDataLabel dataLabels = new GroupOfDataLabel(chartFormatDoc, this);

        GroupOfDataLabel radarCategoryLabels = null;
        // The radar category label group is made only for radar charts that show axis labels, by
        // either of the two document checks.
        if (((ChartFormatDoc) model).isRadarGroupChart()
                && (chartFormatDoc.hasAxisLabelExistInRadar() || chartFormatDoc.hasAxisLabelExistInRadarArea())) {
            radarCategoryLabels = new GroupOfDataLabel(chartFormatDoc, this);
            // 1 marks the radar category label group
            radarCategoryLabels.type = 1;
        }

        // add children
        indexElements = add(elements);

        ChartDoc chartDoc = ((ChartFormatDoc) model).getRoot();
        int seriesCount = chartDoc.getDataSeriesCount();

        // Example: with document series 0, 1 and 2 and only 0 and 2 in this block's chart group,
        // seriesList holds them at positions 0 and 1, and the error bars of document series 2 are
        // tagged with position 1.
        for (int i = 0; i < seriesCount; i++) {
            SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(i);
            if (seriesDoc.getSerToCrtRec().getChartGroupIndex() == getChartFormatIndex()) {
                IndexedDataSeriesDoc indexDoc = new IndexedDataSeriesDoc(chartDoc, i, seriesDoc);
                seriesList.add(indexDoc);
                // Position of the just-added series in seriesList, not its document index.
                int indexDoc_size = seriesList.size() - 1;

                ArrayList errorBarList = chartDoc.getErrorBarListAt(i);

                // A null list means the series has none; the loop condition tests for null before
                // each size call.
                for (int j = 0; (errorBarList != null && j < errorBarList.size()); j++) {
                    IndexedTrendErrorDoc errorBarIndexDoc = new IndexedTrendErrorDoc(chartDoc, indexDoc_size, j,
                            (SeriesDoc) errorBarList.get(j));
                    errorBarDocList.add(errorBarIndexDoc);
                }

                ArrayList trendLineList = chartDoc.getTrendLineListAt(i);

                for (int j = 0; trendLineList != null && j < trendLineList.size(); j++) {
                    IndexedTrendErrorDoc errorBarIndexDoc = new IndexedTrendErrorDoc(chartDoc, indexDoc_size, j,
                            (SeriesDoc) trendLineList.get(j));
                    trendLineDocList.add(errorBarIndexDoc);
                }
            }
        }
        
        int errorBarCount = errorBarDocList.size();
        int trendLineCount = trendLineDocList.size();
        
        // The collected entries are handed to the error bar and trend line groups before those
        // groups load their children.
        for (int i = 0; i < errorBarCount; i++) {
            IndexedDataSeriesDoc errorBarIndexDoc = errorBarDocList.get(i);
            errorBars.m_errorBarDataSeriesDocList.add(errorBarIndexDoc);
        }
        for (int i = 0; i < trendLineCount; i++) {
            IndexedDataSeriesDoc trendIndexDoc = trendLineDocList.get(i);
            trendLineGroup.trendLinesList.add(trendIndexDoc);
        }
        
        RootView rootView = getRootView();
        int seriedLength = seriesList.size();
        renderData = new RenderData(seriedLength);
        // Builds a bit set: 1 stacked, 2 percent, 4 bar, 8 three-dimensional area, 0x10 bubble,
        // 0x20 reversed plot order on axis 1. A stacked percent bar chart, for example, yields 1 |
        // 2 | 4 = 7.
        byte type = 0;

        // render type flags
        type |= isStacked() ? 1 : 0;
        type |= ((ChartFormatDoc) model).isPercentChart() ? 2 : 0;
        type |= is3DArea() ? 8 : 0;
        type |= ((ChartFormatDoc) model).isBarChart() ? 4 : 0;
        type |= ((ChartFormatDoc) model).isBubbleChart() ? 0x10 : 0;
        AxisGroup axisGroup = getAxisGroup();
        // The emptiness check on the axis group comes first, so getAxis is not reached when the
        // group has no axes.
        type |= !axisGroup.getGroupOfAxis().isEmpty() && axisGroup.getAxis((byte) 1).isReversePlotOrder() ? 0x20
                : 0;
        renderData.m_type = type;

        if (((ChartFormatDoc) model).isBubbleChart()) {
            ScatterRec scatterRec = (ScatterRec) ((ChartFormatDoc) model).getChartTypeRec();
            renderData.m_isBubbleShowNegativeSize = scatterRec.isNegativeBubblesShown();
            // The size ratio is a percentage turned into a square-root scale: 100 gives 1.0, 25
            // gives 0.5 and 400 gives 2.0.
            renderData.m_bubbleSizeRatio = Math.sqrt(scatterRec.getSizeRatio() / 100.0);
            // A size value of 1 sets the area flag; any other value leaves it false.
            renderData.m_isBubbleSizeArea = scatterRec.getSize() == 1;
        }

        boolean bScatter = ((ChartFormatDoc) model).isScatterChart();

        AxisGroup axisgroup = getAxisGroup();
        // Only axis 0 decides whether this is a date axis; a missing axis 0 counts as not a date
        // axis.
        boolean isDateAxis = axisgroup.getAxis((byte) 0) != null
                && axisgroup.getAxis((byte) 0).isDateAxis();
        // Scatter chart does not have auto X values.
        for (int i = 0; i < seriedLength; i++) {
            IndexedDataSeriesDoc indexDoc = seriesList.get(i);
            Chart chart = rootView.getChartController();
            Double[] yValue = chart.getSeriesDataAt(indexDoc.getSeriesIndex());
            int seriesIndex = indexDoc.getSeriesIndex();
            ChartDoc cdDoc = chart.getChartDoc();
            Double[] bubbleSizes = cdDoc.getBubbleSizesAt(seriesIndex);
            // If the arrayLength of the yValue ,which doc gettting from the
            // bin file, doesn't match
            // the arrayLength of the series record return the actual data
            // length which only been actually input for the chart.
            if (yValue != null && yValue.length != indexDoc.getDataSeriesDoc().getSeriesRec().getValueCount()) {
                short valueCount = indexDoc.getDataSeriesDoc().getSeriesRec().getValueCount();
                // A record count of 0 is replaced by the real data length and the Y array is kept
                // as is; the X data below then uses that new count.
                if(valueCount == 0){
                    // when fixed value, only set value count
                    indexDoc.getDataSeriesDoc().getSeriesRec().setValueCount((short) yValue.length);
                } else {
                    Double[] tempY = new Double[valueCount];
                    // Copies the smaller of yValue.length and valueCount into an array of the
                    // record's length. Example: count 3 with five values keeps the first three;
                    // count 3 with two values leaves the last slot null.
                    int len = yValue.length > valueCount ? tempY.length : yValue.length;
                    for (int j = 0; j < len; j++) {
                        tempY[j] = yValue[j];
                    }
                    yValue = tempY;
                }
                
            }
            Double[] xData;
            // Scatter charts and date axes use the real X values; all other charts get 1-based
            // positions.
            if (bScatter || isDateAxis) {
                Double[] xValue = rootView.getXValuesAt(indexDoc.getSeriesIndex(), true);
                if (xValue != null) {
                    // return the same size with y value
                    if (xValue.length < indexDoc.getDataSeriesDoc().getSeriesRec().getValueCount()) {
                        xData = makeAutoXData(indexDoc.getDataSeriesDoc().getSeriesRec().getValueCount());
                        for (int j = 0; j < xValue.length; j++) {
                            xData[j] = xValue[j];
                        }
                    } else {
                        xData = xValue;
                    }
                } else {
                    xData = makeAutoXData(indexDoc.getDataSeriesDoc().getSeriesRec().getValueCount());
                }
            } else {
                xData = makeAutoXData(indexDoc.getDataSeriesDoc().getSeriesRec().getValueCount());
            }

            // For each series, slot 0 takes Y values, slot 1 X values and slot 2 bubble sizes,
            // which may be null.
            renderData.add((byte) 0, yValue);

            renderData.add((byte) 1, xData);

            renderData.add((byte) 2, bubbleSizes);
        }

        // Closed after the last series is added; the series count checked next is read after this
        // call.
        renderData.close();

        // Both format indexes come from the first series only, and stay 0 when there is no series
        // or the formula is null.
        if (renderData.getSeriesCount() > 0) {
            IndexedDataSeriesDoc indexDoc = getIndexedDataSeriesDoc(0);
            byte[] yFormula = indexDoc.getDataSeriesDoc().getSeriesValueAIRec().getFormula();
            byte[] categoryFormula = indexDoc.getDataSeriesDoc().getSeriesCategoryAIRec().getFormula();
            RootView root = getRootView();
            if (yFormula != null) {
                valueFormatIndex = root.getSeriesFormatStrIndex(yFormula, 0);
            }

            if (categoryFormula != null) {
                categoryFormatIndex = root.getSeriesFormatStrIndex(categoryFormula, 0);
            }
        }
        // The groups load their children here, after renderData and the two format indexes are
        // set.
        elements.loadChildren();
        errorBars.loadChildren();
        trendLineGroup.loadChildren();
        dataLabels.loadChildren();

        if (radarCategoryLabels != null) {
            // Added right after the element group, so it comes before the line, bar and label
            // groups in child order.
            indexRadarCategoryLabels = add(radarCategoryLabels);
            radarCategoryLabels.type = 1;
            radarCategoryLabels.loadChildren();
        }

        if (chartFormatDoc.hasDropLine()) {
            indexDropLines = add(new DropLines(chartFormatDoc, this));
        }
        if (chartFormatDoc.hasHighLowLine()) {
            indexHiLowLines = add(new HiLowLines(chartFormatDoc, this));
        }

        // Drop bars need at least two series and a chart that is not three-dimensional; the group
        // is added and loaded in one step.
        boolean dropBarView = !is3DChart() && (renderData.getSeriesCount() > 1) && ((ChartFormatDoc) model).hasDropBars();
        if (dropBarView) {
            indexDropBars = addAndLoadChildren(new GroupOfDropBar(chartFormatDoc, this));
        }
        if (chartFormatDoc.hasSeriesLines()) {
            indexSeriesLines = add(new SeriesLines(model, this));
        }

        // Error bars, trend lines and data labels are appended late, after the optional line and
        // bar groups, so their positions depend on which of those were added.
        indexErrorBars = add(errorBars);
        
        indexTrendLines = add(trendLineGroup);
        indexDataLabels = add(dataLabels);

        if(chartFormatDoc.hasMarkerStyle()) {
            indexMarkers = add(new Markers(chartFormatDoc, this));
        }
    }

    /**
     * @return the model
     */
    public ChartFormatDoc getChartFormatDoc() {
        return (ChartFormatDoc) model;
    }

    /**
     * The axis group is the grandparent of this node; the cast fails if the tree is built
     * otherwise.
     */
    private AxisGroup getAxisGroup() {
        return (AxisGroup) parent.parent;
    }

    /**
     * Widens the RenderData maximum for the axis with every trend line's maximum and every error
     * bar's extent. Axis 0 reads the Y error maximum, axis 1 the X one, and any other axis falls
     * back to Y.
     */
    public final double getRenderMax(byte axisIndex) {
        double max = renderData.getMax(axisIndex);
        int trendLineCount = getTrendLines().getChildCount();

        for (int i = 0; i < trendLineCount; i++) {
            TrendLine trendLine = (TrendLine) getTrendLines().getChild(i);
            max = Math.max(max, trendLine.getMax(axisIndex));
        }

        int errorBarCount = getErrorBars().getChildCount();

        for (int i = 0; i < errorBarCount; i++) {
            ErrorBar errorBar = (ErrorBar) getErrorBars().getChild(i);
            double max2 = 0.0;
            switch (axisIndex) {
            case 0:
                max2 = errorBar.m_errorMaxOfY;
                break;
            case 1:
                max2 = errorBar.m_errorMaxOfX;
                break;
            default:
                max2 = errorBar.m_errorMaxOfY;
                break;
            }
            max = Math.max(max, max2);
        }

        return max;
    }

    /**
     * Mirrors getRenderMax with minimums: the result is the smallest of the RenderData minimum,
     * each trend line minimum and each error bar minimum for that axis.
     */
    public final double getRenderMin(byte axisIndex) {
        double min = renderData.getMin(axisIndex);
        int trendLineCount = getTrendLines().getChildCount();

        for (int i = 0; i < trendLineCount; i++) {
            TrendLine trendLine = (TrendLine) getTrendLines().getChild(i);
            min = Math.min(min, trendLine.getMin(axisIndex));
        }

        int errorBarCount = getErrorBars().getChildCount();

        for (int i = 0; i < errorBarCount; i++) {
            ErrorBar errorBar = (ErrorBar) getErrorBars().getChild(i);
            double min2 = 0.0;
            switch (axisIndex) {
            case 0:
                min2 = errorBar.m_errorMinOfY;
                break;
            case 1:
                min2 = errorBar.m_errorMinOfX;
                break;
            default:
                min2 = errorBar.m_errorMinOfY;
                break;
            }
            min = Math.min(min, min2);
        }
        return min;
    }


    /**
     * @param arrayLength
     * @return X values for auto X values
     */
    private static Double[] makeAutoXData(int arrayLength) {
        // Returns 1-based positions: a length of 3 gives {1.0, 2.0, 3.0}, and a length of 0 gives
        // an empty array.
        Double[] xData = new Double[arrayLength];
        for (int i = 0; i < arrayLength; i++) {
            xData[i] = new Double(i + 1);
        }
        return xData;
    }

    public final boolean isStacked() {
        // Chart types 1, 3 and 7 count as stacked; every other type returns false.
        switch (getChartFormatDoc().getType()) {
        case 1:
        case 3:
        case 7:
            return true;
        }
        return false;
    }

    public final boolean is3DArea() {
        return isAreaChart() && is3DChart();
    }

    public final boolean isAreaChart() {
        return getChartFormatDoc().isAreaChart();
    }

    /**
     * A negative point index asks for the series format, and a point without its own format also
     * falls back to it. seriesIndex is a position in seriesList.
     */
    public final DataFormatDoc getElementStyle(int seriesIndex, int pointIndex) {
        SeriesDoc seriesDoc = getIndexedDataSeriesDoc(seriesIndex).getDataSeriesDoc();
        if (pointIndex < 0) {
            return seriesDoc.getSeriesFormat();
        } else {
            DataFormatDoc df = seriesDoc.getElementFormatItemAt(pointIndex);
            if (df == null) {
                return seriesDoc.getSeriesFormat();
            } else {
                return df;
            }
        }
    }

    /**
     * No range check is made, so a position outside seriesList throws IndexOutOfBoundsException.
     */
    public final IndexedDataSeriesDoc getIndexedDataSeriesDoc(int selectedSeriesIndex) {
        return seriesList.get(selectedSeriesIndex);
    }

    /**
     * Gets the index
     * 
     * @return index
     */
    public final short getChartFormatIndex() {
        // loadChildren matches each series' chart group index against this draw order value.
        return getChartFormatDoc().getChartFormatOption().getDrawOrder();
    }

    /**
     * Gets the {@link #indexElements}
     * 
     * @return indexElements
     */
    public final GroupOfElements getElements() {
        return (GroupOfElements) getChild(indexElements);
    }

    /**
     * Gets the {@link #indexErrorBars}
     * 
     * @return indexErrorBars
     */
    public final GroupOfErrorBar getErrorBars() {
        return (GroupOfErrorBar) getChild(indexErrorBars);
    }

    /**
     * Gets the {@link #indexTrendLines}
     * 
     * @return indexTrendLines
     */
    public final GroupOfTrendLine getTrendLines() {
        return (GroupOfTrendLine) getChild(indexTrendLines);
    }

    /**
     * Gets the {@link #indexDataLabels}
     * 
     * @return indexDataLabels
     */
    public final GroupOfDataLabel getDataLabels() {
        return (GroupOfDataLabel) getChild(indexDataLabels);
    }

    /**
     * Gets the {@link #indexRadarCategoryLabels}
     * 
     * @return indexRadarCategoryLabels
     */
    public final GroupOfDataLabel getRadarCategoryLabels() {
        return (GroupOfDataLabel) getChild(indexRadarCategoryLabels);
    }

    /**
     * Gets the {@link #indexDropBars}
     * 
     * @return indexDropBars
     */
    public final GroupOfDropBar getDropBars() {
        return getChild(indexDropBars) == null ? null : (GroupOfDropBar) getChild(indexDropBars);
    }

    /**
     * Gets the {@link #indexHiLowLines}
     * 
     * @return indexHiLowLines
     */
    public final HiLowLines getHiLowLines() {
        return (HiLowLines) getChild(indexHiLowLines);
    }

    /**
     * Gets the {@link #indexDropLines}
     * 
     * @return indexDropLines
     */
    public final DropLines getDropLines() {
        return (DropLines) getChild(indexDropLines);
    }

    public final boolean is3DChart() {
        // The chart counts as three-dimensional whenever the block carries a 3D option.
        return getChartFormatDoc().get3DOption() != null;
    }

    /**
     * This helps to determine the type of chat. IF Chart has Series Axis group
     * it is Cubic chart else Plane chart
     * 
     * @return
     */
    public final boolean isCubicChart() {
        // Reads the parent's model, not the axis group's, and calls the chart cubic when that
        // model has an axis doc at index 2.
        return (((ChartGroupDoc) parent.model).getAxisDoc((byte) 2)) != null;
    }

    public final boolean hasAxes() {
        return !getAxisGroup().getGroupOfAxis().isEmpty();
    }

    public final boolean isVaryColor() {
        return getChartFormatDoc().getChartFormatOption().isVaryColor() || getChartFormatDoc().isSurfaceChart();

    }

    /**
     * Gets the {@link #indexSeriesLines}
     * 
     * @return indexSeriesLines
     */
    public final SeriesLines getSeriesLines() {
        return (SeriesLines) getChild(indexSeriesLines);
    }

    @Override
    public final void resetAllIndex() {
        // Called by removeAll; resetting to -1 makes the getters return null until loadChildren
        // adds the children again.
        indexElements = -1;
        indexErrorBars = -1;
        indexTrendLines = -1;
        indexDropLines = -1;
        indexHiLowLines = -1;
        indexDropBars = -1;
        indexSeriesLines = -1;
        indexDataLabels = -1;
        indexRadarCategoryLabels = -1;
        indexMarkers = -1;
        valueFormatIndex = 0;
        categoryFormatIndex = 0;
    }
}
