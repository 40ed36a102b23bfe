/*
 * Creates one TrendLine view for each series held in trendLinesList, in list order, under a
 * ChartFormat parent. Nothing is built for a 3D chart or one without axes; the list is only read
 * here.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;

import java.util.ArrayList;

/**
 * <pre>
 * Trend Line group.
 * </pre>
 * 
 */
public final class GroupOfTrendLine extends CompositeNode {
    
    // Trend Line의 대상이 되는 시리즈가 들어있는 list
    ArrayList<IndexedDataSeriesDoc> trendLinesList = new ArrayList<IndexedDataSeriesDoc>();
    
    public GroupOfTrendLine(Node doc, AbstractNode controller) {
        super(doc, controller);
    }

    public final void loadChildren() {
        removeAll();
        // The parent must be a ChartFormat, or the cast throws.
        ChartFormat e = (ChartFormat) this.parent;
        
        if (e.is3DChart() || !e.hasAxes()) {
            return;
        }
        
        int count = trendLinesList.size();
        IndexedDataSeriesDoc data;
        
        for (int i = 0; i < count; ++ i) {
            data = trendLinesList.get(i);
            
            // Each trend line is loaded before it is added, the reverse of the order used for
            // legend entries.
            TrendLine trendLine = new TrendLine(data, this);
            trendLine.loadChildren();
            this.add(trendLine);
        }
    }
}
