/*
 * Models one chart series: its series record, link records for title, categories, values and
 * bubble sizes, a series-wide format, per-point formats, legend exceptions, and optional error-bar
 * and trendline records. Point lookups scan the format and exception lists and return the first
 * entry that matches a point number. Some accessors dereference parts that start null, namely the
 * series format and the error-bar/trendline parent record, so those parts must be set before these
 * accessors are called. clone(ChartDoc) rebuilds the whole series, including both lists, in the
 * given chart.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.rec.SerToCrtRec;
import com.tf.cvchart.doc.rec.SeriesRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;

import java.util.ArrayList;

public class SeriesDoc extends NodeDoc{
    private SeriesRec seriesRec;
    private SeriesTextRec legendText;
    private AIRec seriesTitleAIRec;
    private AIRec seriesCategoryAIRec;
    private AIRec seriesValueAIRec;
    private AIRec bubbleSizeAIRec;
    private DataFormatDoc seriesFormat;
    private SerToCrtRec chartGroupIndex;
    private ArrayList dataFormatList;
    private SerParentRec seriesErrBarTrendIndex;
    private SerAuxErrBarRec errorBarFormat;
    private SerAuxTrendRec trendlineFormat;
    private ArrayList legendExceptionList;

    /**
     * The title, category, value and bubble link records each get their own link ID. Legend text,
     * series format, parent record, error-bar record and trendline record start null.
     */
    public SeriesDoc(ChartDoc doc) {
        super(doc);
        seriesRec = new SeriesRec();
        seriesTitleAIRec = new AIRec(AIRec.AI_LINKID_SERIESTITLE);
        seriesCategoryAIRec = new AIRec(AIRec.AI_LINKID_SERIESCATEGORY);
        seriesValueAIRec = new AIRec(AIRec.AI_LINKID_SERIESVALUES);
        bubbleSizeAIRec = new AIRec(AIRec.AI_LINKID_BUBBLE);
        dataFormatList = new ArrayList();
        chartGroupIndex = new SerToCrtRec();
        legendExceptionList = new ArrayList();
    }

    public final SeriesRec getSeriesRec() {
        return seriesRec;
    }

    public final AIRec getSeriesTitleAIRec() {
        return seriesTitleAIRec;
    }

    public final void setSeriesTitleAIRec(AIRec titleAIRec) {
        this.seriesTitleAIRec = titleAIRec;
    }

    public final SeriesTextRec getLegendText() {
        return legendText;
    }

    public final void setLegendText(SeriesTextRec legendText) {
        this.legendText = legendText;
    }

    public final AIRec getSeriesCategoryAIRec() {
        return seriesCategoryAIRec;
    }

    public final void setSeriesCategoryAIRec(AIRec categoryAIRec) {
        this.seriesCategoryAIRec = categoryAIRec;
    }

    public final AIRec getSeriesValueAIRec() {
        return seriesValueAIRec;
    }

    public final void setSeriesValueAIRec(AIRec valueAIRec) {
        this.seriesValueAIRec = valueAIRec;
    }

    public final AIRec getBubbleSizeAIRec() {
        return bubbleSizeAIRec;
    }

    public final void setBubbleSizeAIRec(AIRec bubbleSizeAIRec) {
        this.bubbleSizeAIRec = bubbleSizeAIRec;
    }

    public final DataFormatDoc getSeriesFormat() {
        return seriesFormat;
    }

    public final void setSeriesFormat(DataFormatDoc seriesFormat) {
        this.seriesFormat = seriesFormat;
    }

    public final SerToCrtRec getSerToCrtRec() {
        return chartGroupIndex;
    }

    public final void setChartGroupIndex(SerToCrtRec chartGroupIndex) {
        this.chartGroupIndex = chartGroupIndex;
    }

    public final ArrayList getDataFormatList() {
        return dataFormatList;
    }

    public final void addElementFormat(DataFormatDoc elementFormat) {
        dataFormatList.add(elementFormat);
    }

    /**
     * Linear scan that returns the first format whose point matches, or null. For example, with
     * formats for points 0 and 4 added in that order, pointNo 4 returns the second format and
     * pointNo 2 returns null. When two formats share a point, the one added first wins.
     */
    public final DataFormatDoc getElementFormatItemAt(int pointNo) {
        DataFormatDoc ___ret = null;
        int __size = dataFormatList.size();
        for (int i = 0; i < __size; i++) {
            ___ret = (DataFormatDoc)dataFormatList.get(i);
            if (___ret.isDataFormatForPoint(pointNo)) {
                return ___ret;
            }
        }
        return null;
    }

    public final SerParentRec getSeriesErrBarTrendIndex() {
        return seriesErrBarTrendIndex;
    }

    public final void setSeriesErrBarTrendIndex(SerParentRec seriesErrBarTrendIndex) {
        this.seriesErrBarTrendIndex = seriesErrBarTrendIndex;
    }

    public final SerAuxErrBarRec getErrorBarFormat() {
        return errorBarFormat;
    }

    public final void setErrorBarFormat(SerAuxErrBarRec errorBar) {
        this.errorBarFormat = errorBar;
    }

    public final SerAuxTrendRec getTrendlineFormat() {
        return trendlineFormat;
    }

    public final void setTrendlineFormat(SerAuxTrendRec trendline) {
        this.trendlineFormat = trendline;
    }

    public final void addLegendException(LegendExceptionDoc legendException) {
        legendExceptionList.add(legendException);
    }

    /**
     * Same first-match scan as getElementFormatItemAt, applied to legend exceptions and compared
     * by their legend-entry index; returns null when no exception targets the point.
     */
    public final LegendExceptionDoc getLegendExceptionAtPoint(int pointNo) {
        LegendExceptionDoc ___ret = null;
        int __size = legendExceptionList.size();
        for (int i = 0; i < __size; i++) {
            ___ret = (LegendExceptionDoc)legendExceptionList.get(i);
            if (___ret.isDataFormatForPoint(pointNo)) {
                return ___ret;
            }
        }
        return null;
    }

    public final ArrayList getLegendExceptionList() {
        return legendExceptionList;
    }

    public final int getLegendExceptionCount() {
        return legendExceptionList.size();
    }

    /**
     * Reads from the series format, so it fails while no series format has been set.
     */
    public final int getSeriesNumber() {
        return seriesFormat.getSeriesNumber();
    }

    public final void clearElementFormatList() {
        dataFormatList.clear();
    }

    /**
     * A series counts as having an error bar, or a trendline below, only by having the matching
     * record set.
     */
    public final boolean isErrorBar() {
        return errorBarFormat != null;
    }

    public final boolean isTrendline() {
        return trendlineFormat != null;
    }

    /**
     * The stored index is one greater than the zero-based series number, so seriesNo 2 matches a
     * stored value of 3. Requires the parent record to be set.
     */
    public final boolean isBelongingTheSeries(int seriesNo) {
        return (seriesErrBarTrendIndex.getSeriesIndex() == (seriesNo + 1));
    }

    /**
     * Stores the value unchanged, so callers must already pass the one-based index that
     * isBelongingTheSeries compares against.
     */
    public final void setSeriesIndexInErrBarAndTrendline(short seriesNo) {
        seriesErrBarTrendIndex.setSeriesIndex(seriesNo);
    }

    /**
     * Applies the new index to the series format first, then to each point format in list order.
     * The int is narrowed to short, so values above 32767 wrap. Requires a series format.
     */
    public final void resetSeriesIndex(int value) {
        seriesFormat.resetSeriesIndex((short)value);
        int co = dataFormatList.size();
        for (int i = 0; i < co; i++) {
            ((DataFormatDoc)dataFormatList.get(i)).resetSeriesIndex((short)value);
        }
    }

    public final short getChartFormatIndex() {
        return chartGroupIndex.getChartGroupIndex();
    }

    public final short getValueCount() {
        return seriesRec.getValueCount();
    }

    /**
     * Without a trendline record there is no equation, so this returns false instead of failing.
     */
    public final boolean hasEquation() {
        return trendlineFormat != null ? trendlineFormat.isEquationShow() : false;
    }

    /**
     * Clones each record separately; optional parts are cloned only when set. Both lists in the
     * new series start empty from the constructor and are refilled with clones of each entry, so
     * the copy keeps the source order in lists of its own.
     */
    @Override
    public final Object clone(ChartDoc doc) {
        SeriesDoc obj = new SeriesDoc(doc);
        obj.seriesRec = (SeriesRec)seriesRec.clone();
        obj.seriesTitleAIRec = (AIRec)seriesTitleAIRec.clone();

        if (legendText != null) {
            obj.legendText = (SeriesTextRec)legendText.clone();
        }

        obj.seriesCategoryAIRec = (AIRec)seriesCategoryAIRec.clone();
        obj.seriesValueAIRec = (AIRec)seriesValueAIRec.clone();
        obj.bubbleSizeAIRec = (AIRec)bubbleSizeAIRec.clone();

        if (seriesFormat != null) {
            obj.seriesFormat = (DataFormatDoc)seriesFormat.clone(doc);
        }

        for (int i = 0; i < dataFormatList.size(); i++) {
            obj.addElementFormat((DataFormatDoc)((DataFormatDoc)dataFormatList.get(i)).clone(doc));
        }

        obj.chartGroupIndex = (SerToCrtRec)chartGroupIndex.clone();

        if (seriesErrBarTrendIndex != null) {
            obj.seriesErrBarTrendIndex = (SerParentRec)seriesErrBarTrendIndex.clone();
        }

        if (errorBarFormat != null) {
            obj.errorBarFormat = (SerAuxErrBarRec)errorBarFormat.clone();
        }

        if (trendlineFormat != null) {
            obj.trendlineFormat = (SerAuxTrendRec)trendlineFormat.clone();
        }

        for (int i = 0; i < legendExceptionList.size(); i++) {
            obj.legendExceptionList.add(((LegendExceptionDoc)legendExceptionList.get(i)).clone(doc));
        }

        return obj;
    }


}
