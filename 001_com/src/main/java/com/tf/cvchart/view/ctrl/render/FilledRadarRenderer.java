/*
 * Turns each non-null series into one closed filled polygon. The series' logical points are
 * converted to physical coordinates in category order, joined by straight lines and closed back to
 * the first point. The polygon is wrapped in a single ElementPlaneShape for the series. A series
 * with no categories adds nothing.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.view.ctrl.ElementPlaneShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * render the Filled radar chart.
 */
public final class FilledRadarRenderer extends Renderer {
    public FilledRadarRenderer(GroupOfElements elements) {
        super(elements);
    }

    public final void makeElements() {
        CoordinatesSystem coord = getCoordinatesSystem();
        RenderData renderData = getRenderView().renderData;
        int sc = getSeriesCount();
        for (int si = 0; si < sc; si++) {
            if (!renderData.isNullSeriesData(si)) {
                GeneralPath linePath = new GeneralPath();
                int cc = renderData.getCategoryCountAt(si);
                if (cc > 0) {
                    for (int gi = 0; gi < cc; gi++) {
                        Point2D p = coord.convertPhysicalPoint(getLogicalPoint(si, gi));
                        // The first point starts the path with moveTo, because a GeneralPath has
                        // no current point until then.
                        if (linePath.getCurrentPoint() == null) {
                            linePath.moveTo((float) (p.getX()), (float) (p.getY()));
                        } else {
                            linePath.lineTo((float) p.getX(), (float) p.getY());
                        }
                    }
                    // Closing joins the last category back to the first, completing the radar
                    // outline.
                    linePath.closePath();
                    
                    // Category index -1 is passed because the polygon stands for the whole series
                    // rather than for one data point.
                    DataFormatDoc df = getRenderView().getElementStyle(si, -1);
                    ElementPlaneShape element = new ElementPlaneShape(df, getElements());
                    element.setAll(si, -1, linePath);
                    getElements().add(element);
                }
            }
        }
    }
}
