/*
 * Computes one vertical high-low line per category for a chart format whose AxisGroup sits three
 * levels up the parent chain. For each category it maps the category maximum and minimum through
 * that group's coordinate system and draws between them at the x position of the first series'
 * element point. getLineFormat supplies the style from the chart format's high-low line settings.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.awt.geom.Point2D;

/**
 * <pre>
 * High-Low 선을 담당한다.
 * </pre>
 * 
 */
public final class HiLowLines extends Lines {

    public HiLowLines(Node doc, AbstractNode controller) {
        super(doc, controller);
    }
    
    public final void calcPositions() {
        // Lines are rebuilt from scratch on every call.
        lineList.clear();
        
        RenderData data = ((ChartFormat) parent) .renderData;
        ChartFormat controller = (ChartFormat) this.parent;

        Point2D currentValuePoint;

        // The node three levels up must be an AxisGroup; its coordinate system turns logical
        // points into physical ones.
        CoordinatesSystem coord = ((AxisGroup) this.parent.parent.parent).coordinatesSystem;
        int categoryCount = data.getCategoryCount();
        
        GroupOfElements elements = controller.getElements();
        PlotPoint element;
        
        for (int i = 0; i < categoryCount; ++i) {
            // The x position comes from series 0 at this category.
            element = elements.getElementLogicalPoint(0, i);
            
            Double value = data.get((byte) 1, 0, i);
            // A missing value is treated as 0.0.
            double minValue = (value != null) ? value.doubleValue() : 0.0;

            // The two lookups differ only in using the category maximum or the category minimum.
            PlotPoint maxLogical = coord.getLogicalPosition(minValue, 0.0, data.getCategoryMaxAt(i), true, false);
            PlotPoint minLogical = coord.getLogicalPosition(minValue, 0.0, data
                        .getCategoryMinAt(i), true, false);
            
            Point2D max = coord.convertPhysicalPoint(maxLogical);
            Point2D min = coord.convertPhysicalPoint(minLogical);
            currentValuePoint = coord.convertPhysicalPoint(element);
            
            // Series index -1 and category i; the line runs from the max point's y down to the min
            // point's y at the element's x.
            addLine(-1, i, currentValuePoint.getX(), Math.min(max.getY(), max.getY())
                    , currentValuePoint.getX(), min.getY());
        }
    }
    
    public final LineFormatRec getLineFormat() {
        ChartFormatDoc chartFormatDoc = (ChartFormatDoc) model;
        return chartFormatDoc.getHighLowLine().getLineFormat();
    }
    
}
