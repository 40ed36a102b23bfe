/*
 * Controller for a chart legend: it works out the legend type and whether entry colors vary per
 * entry, then builds a single GroupOfLegendEntry child that holds the entries. The type is
 * recalculated only when the legend does not belong to a DataTable; inside a data table the
 * earlier values, 0 and false at first, stay. The child's position is remembered so
 * getLegendEntries can fetch it, and font scaling rewrites the legend font from the index read at
 * construction.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.LegendView;
import com.tf.cvchart.view.ctrl.util.IChartFontResizable;
import com.tf.cvchart.view.util.CVChartUtils;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import java.awt.Rectangle;

/**
 * <pre>
 * A chart legend consists of entries. 
 * One entry for each series is contained in a legend, 
 * including trendlines. 
 *  
 * </pre>
 * 
 */
public final class Legend extends CompositeNode implements IChartFontResizable {
    
    /**
     * Child index of the entry group as returned by add; -1 before loadChildren runs and after
     * resetAllIndex.
     */
    private int indexLegendEtries = -1;
    /**
     * Read by GroupOfLegendEntry: 0 builds one entry per series, 1 one entry per category;
     * LegendEntry and LegendEntryKey also branch on it.
     */
    public byte legendType = 0;
    boolean isEntryVaryColor;
    /**
     * When false, LegendEntry adds no key to its entries.
     */
    boolean isEntryKeyShowing = true;
    private short initFontIndex;
    
    public Legend(Node doc, AbstractNode controller) {
        super(doc, controller);
        
        // Captured once so every rescale starts from the original font rather than from an already
        // scaled one.
        initFontIndex = ((LegendDoc)model).getLegendFontIndex();
        painter = new LegendView(this);
    }
    
    /**
     * @see com.tf.cvchart.view.ctrl.CompositeNode#loadChildren()
     */
    public final void loadChildren() {
        removeAll();
        ChartDoc chartDoc;
        
        if (!(parent instanceof DataTable)) {
            chartDoc = (ChartDoc) parent.model;
            ChartFormatDoc mainChartFormat = chartDoc.getChartFormatDocContainedLegend();
            
            int seriesCount = chartDoc.getDataSeriesList().size();
            boolean isTrendLineList = !chartDoc.getTrendLineList().isEmpty();
            
            this.legendType = CVChartUtils.getLegendType(getRootView(), mainChartFormat, seriesCount, isTrendLineList);
            // True for type 2, or for type 1 when the main chart format varies colors by point.
            isEntryVaryColor = (legendType == 1 && mainChartFormat
                    .getChartFormatOption().isVaryColor())
                    || legendType == 2;
        }
        
        // Entries always come from the legend's root ChartDoc, also inside a data table.
        chartDoc = ((LegendDoc) model).getRoot();
        GroupOfLegendEntry groupOfLegendEntry = new GroupOfLegendEntry(chartDoc, this);
        // Loaded before add; the group reads legendType through its parent, so the type has to be
        // set above first.
        groupOfLegendEntry.loadChildren();
        indexLegendEtries = this.add(groupOfLegendEntry);
    }
    
    public final GroupOfLegendEntry getLegendEntries() {
        return (GroupOfLegendEntry) getChild(indexLegendEtries);
    }
    
    public LegendDoc getLegendDoc() {
        return (LegendDoc) model;
    }

    public final void changeFontSizeScale(CellFontMgr fontMgr, float scaleValue) {
        // Rescales only when the legend allows font scaling and has its own font.
        if (this.getLegendDoc().isFontScaling()) {
            if (this.getLegendDoc().hasCustomFont()) {
                this.getLegendDoc().getFontxRec().setFontIndex(
                        fontMgr.changeFontSize(
                                this.initFontIndex, scaleValue));
            }
        }
    }
    
    /**
     * Clipping 영역을 반환한다.
     * 
     * @return
     */
    public final Rectangle getClipRect() {
        return this.getBounds();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvchart.view.ctrl.AbstractNode#resetAllIndex()
     */
    public final void resetAllIndex() {
    	indexLegendEtries = -1;
    }
    
}
