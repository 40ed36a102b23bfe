/*
 * Builds the legend's entry views from the chart document, choosing them by the owning Legend's
 * legendType: one entry per data series for type 0, and one entry per category of the first series
 * for type 1. Series or categories whose legend entry was deleted are skipped, and trend line
 * entries are appended after them. Each entry is created, added to this group and then loaded, so
 * entry numbering follows the order of the children. Legend.loadChildren sets legendType before it
 * calls this.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.util.CVChartUtils;

import java.util.ArrayList;

public final class GroupOfLegendEntry extends CompositeNode {
    
    public GroupOfLegendEntry(Node doc, AbstractNode controller) {
        super(doc, controller);
    }
    
    public final void loadChildren() {
        this.removeAll();
        
        // Read from the parent Legend; any value other than 0 or 1 leaves the group empty.
        int type = ((Legend) this.parent).legendType;
        
        switch (type) {
        
        case 0 :
            ChartDoc chartDoc = (ChartDoc) model;
            int seriesCount = chartDoc.getDataSeriesList().size();
            
            // index counts only the entries actually created, while i keeps the series position
            // used for the data doc and the text; with series 0 to 2 and series 1 deleted, the
            // entries get indexes 0 and 1 but the texts of series 0 and 2.
            int index = 0;
            // Walks the series from last to first; with three series the entries are made for
            // series 2, 1, 0 and numbered 0, 1, 2.
            if (isReverseOrder()) {
                for (int i = seriesCount - 1 ; i >= 0 ; --i) {
                    SeriesDoc seriesDoc = (SeriesDoc) chartDoc.getDataSeriesList().get(i);
                    
                    if (isDeletedLegendEntry(seriesDoc, -1)) {
                        continue;
                    }
                    
                    LegendEntry legendEntry = this.createLegendEntryView( 
                            index, new IndexedDataSeriesDoc(chartDoc, i, seriesDoc), getEntryTextForGeneral(i));
                    this.add(legendEntry);
                    legendEntry.loadChildren();
                    
                    ++index;
                }
                
            } else {
                
                index = 0;
                for (int i = 0 ; i < seriesCount ; ++i) {
                    SeriesDoc seriesDoc = (SeriesDoc) chartDoc.getDataSeriesList().get(i);
                    
                    if (isDeletedLegendEntry(seriesDoc, -1)) {
                        continue;
                    }
                    
                    LegendEntry legendEntry = this.createLegendEntryView( 
                            index, new IndexedDataSeriesDoc(chartDoc, i, seriesDoc), getEntryTextForGeneral(i));
                    this.add(legendEntry);
                    legendEntry.loadChildren();
                    
                    ++index;
                }
                
            }
            // Trend line entries are left out when the legend is drawn inside a data table.
            if (!((LegendDoc) ((Legend) this.parent).model).isDataTableContained()) { 
                addTrendLineEntry();
            }
            
            break;
            
        case 1 :
            chartDoc = (ChartDoc) model;
            
            // With no data series there is nothing to read categories from, so the group stays
            // empty and no trend line entries are added either.
            if (chartDoc.getDataSeriesCount() != 0) {
                SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(0);
                // The category count comes from the first series only; every entry wraps that same
                // series, with i as the point index.
                short categoryCount = seriesDoc.getSeriesRec().getValueCount();
                
                index = 0;
                
                // Category names come from the first label row; with 3 labels for 5 categories,
                // categories 3 and 4 get empty text.
                String[] wordList = getRootView().getXLabelStringAt(0, true);
                for (int i = 0 ; i < categoryCount ; ++i) {
                    // Here the exception is looked up per point, so single categories can be
                    // hidden.
                    if (isDeletedLegendEntry(seriesDoc, i)) {
                        continue;
                    }
                    
                    String text = "";
                    if (wordList != null && wordList.length - 1 >= i) {
                        text = wordList[i];
                    }
                    
                    LegendEntry legendEntry = this.createLegendEntryView( 
                            index++, new IndexedDataSeriesDoc(chartDoc, i, seriesDoc), text);
                    this.add(legendEntry);
                    legendEntry.loadChildren();
                }
                
                // Unlike type 0, trend line entries are added here even when the legend sits
                // inside a data table.
                addTrendLineEntry();
            }
            
            break;
            
        default:
            break;
            
        }
    }
    
            
    /**
     * <pre>
     * 범례의 문자열을 생성한다.
     * 최소값과 최대값을 표시 문자열로 바꾸어 "-"로 연결한다.
     * </pre>
     * @param minValue
     * @param maxValue
     */
    public String createSurfaceEntryText(double minValue, double maxValue, short format, boolean isComma, short decimalCount){ 
        
        // Both bounds use the same format, comma flag and decimal count; if they display as "0"
        // and "10", the result is "0-10".
        return CVChartUtils.getDisplayString(format, minValue, isComma, this, decimalCount) +
            "-" + CVChartUtils.getDisplayString(format, maxValue, isComma, this, decimalCount);
    }
    
    /**
     * 범례에 표현되는 순서가 역순인지 판단한다.
     */
    public final boolean isReverseOrder() {
        // Only the first format of the first chart group decides the order, even when several
        // groups exist.
        ChartFormatDoc chartFormat = ((ChartDoc) model).getChartGroupAt(0).getChartFormatItemAt(0);
        
        // 누적 차트와 가로 막대 차트 중 하나만 해당하는 경우
        if (chartFormat.isStackChart() ^ chartFormat.isHorizontalBarChart()) {
            // XOR: a stacked chart that is not a horizontal bar, or an unstacked horizontal bar
            // chart, gives true; a stacked horizontal bar chart has both flags set and gives
            // false.
            return true;
        }
        
        return false;
    }
    
    /**
     * An index of -1 asks for the series-level exception, any other index for that point's
     * exception; with no exception the entry is shown.
     */
    private static boolean isDeletedLegendEntry(SeriesDoc seriesDoc, int index) {
        LegendExceptionDoc legendEx = seriesDoc.getLegendExceptionAtPoint(index);
        // 삭제된 경우..
        if (legendEx != null && legendEx.getLegendXnRecord().isLegendEntryDeleted()) {
            return true;
        }
        return false;
    }
    
    /**
     * Trendline에 대한 범례를 추가한다.
     * 
     */
    private void addTrendLineEntry() {
        ChartDoc chartDoc = (ChartDoc) model;
        
        ArrayList<SeriesDoc> trendLineList = chartDoc.getTrendLineList();
        
        int size = trendLineList.size();
        ChartGroupDoc chartGroup = chartDoc.getChartGroupAt(0);
        
        // 3D이거나 값 축이 없는 경우
        if (chartGroup.is3DChartGroup() || chartGroup.getAxisDoc(
                (byte) 1) == null) {
            return;
        }
        
        // Trend line entries continue numbering after the entries already in this group, so with
        // three series entries the first trend line gets index 3.
        int index = this.getChildCount();
        for (int i = 0; i < size; ++i) {
            SeriesDoc seriesDoc = trendLineList.get(i);
            
            if (!isDeletedLegendEntry(seriesDoc, -1)) {
                // trend line의 IndexedDataSeriesDoc을 새롭게 만든다.
                IndexedDataSeriesDoc indexedData = new IndexedDataSeriesDoc(
                        chartDoc, index + 1 + i, seriesDoc);
                
                // The trend line's series index is shifted down by one before it is passed to the
                // generated legend text.
                int trendLineIdx = seriesDoc.getSeriesErrBarTrendIndex().getSeriesIndex() - 1;
                // Uses the trend line's own legend text when present, otherwise text generated
                // from its trendline format.
                LegendEntry entry = this.createLegendEntryView(
                        index, indexedData, seriesDoc.getLegendText() != null?
                                seriesDoc.getLegendText().getText() : 
                        (CVChartUtils.getTrendLineLegendText(this.getRootView(), seriesDoc.getTrendlineFormat(), trendLineIdx)));
                add(entry);
                entry.loadChildren();
                
                // index advances only for trend lines that are shown, while the data index given
                // above adds i, which also counts deleted trend lines.
                ++index;
            }
        }
    }
    
    /**
     * @param index
     * @param seriesDoc
     * @param text
     * @return
     */
    public LegendEntry createLegendEntryView(
            int index, IndexedDataSeriesDoc seriesDoc, String text) {
        
        // The entry is not added here; callers add it to this group and then call loadChildren on
        // it.
        LegendEntry entry = new LegendEntry(seriesDoc, this);
        entry.entryIndex = index;
        entry.entryText = text;
        return entry;
    }
    
    /**
     * General Type의 범례 문자열를 반환한다.
     *
     * @param index
     */
    private String getEntryTextForGeneral(int index) {
        // Series text is looked up by the original series position, not by the entry index.
        RootView rootView = getRootView();
        return rootView.getSeriesTextAt(index, true);
    }
}
