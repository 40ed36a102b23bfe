/*
 * Builds one filled 2D area polygon per non-empty series and adds it to the element list. Each
 * path starts at a base point and runs through every non-null category point, converted from
 * logical to physical coordinates, and is then closed. Unstacked areas, and the first drawn series
 * when stacked, drop back to the category base line. Later stacked series trace the previous
 * series' path backwards, so each area fills the band between two series. The previous path is
 * carried across loop passes in prevPath, so series order matters.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.ElementPlaneShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * Area type renderer
 */
public class AreaRenderer extends Renderer {

    public AreaRenderer(GroupOfElements group) {
        super(group);
    }

    @Override
    public final void makeElements() {

        // get helpers
        CoordinatesSystem coordinatesSystem = getCoordinatesSystem();
        RenderData renderData = getRenderView().renderData;

        // attributes
        int seriesCount = getSeriesCount();
        Point2D baseLine = getPhysicalCategoryBaseLine();
        // Physical position of logical x = 1.0 on the category base, used as the x of each path's
        // first point.
        Point2D baseLineNx1 = coordinatesSystem.convertPhysicalPoint(coordinatesSystem.getLogicalPosition(1.0, 0.0, 0.0, true, false));
        boolean isStacked = getRenderView().isStacked();
        double baseLineNx1x = baseLineNx1.getX();
        // Starting y of every path. In stacked mode it is replaced by a series' first point y, so
        // the next series starts from that height.
        double baseLineY = baseLine.getY();

        // lastPoint keeps the most recent non-null point, which is where an unstacked area drops
        // to the base line; prevPath is the finished path of the previous drawn series.
        Point2D lastPoint = null;
        GeneralPath prevPath = null;
        
        // process per series
        for (int seriesIndex = 0; seriesIndex < seriesCount; ++seriesIndex) {
            if (renderData.isNullSeriesData(seriesIndex)) {
                continue;
            }
            GeneralPath path = new GeneralPath();
            
            // add first point(base point)
            path.moveTo((float)baseLineNx1x, (float)baseLineY);

            // process per category
            for (int categoryIndex = 0; categoryIndex < renderData.getCategoryCountAt(seriesIndex); ++categoryIndex) {

                PlotPoint logicalPoint = getLogicalPoint(seriesIndex, categoryIndex);

                // jump null data
                if (logicalPoint == null) {
                    // A null logical point is skipped, so the line joins its neighbours directly
                    // instead of falling to the base line.
                    continue;
                }

                // create line
                Point2D physicalPoint = coordinatesSystem.convertPhysicalPoint(logicalPoint);
                path.lineTo((float)physicalPoint.getX(), (float)physicalPoint.getY());
                
                // make base line for stack area
                if (isStacked) {
                    if (categoryIndex == 0) {
                        baseLineY = physicalPoint.getY();
                    }                    
                }
                
                lastPoint = physicalPoint;
            }
            // when not in isStacked, last point join to base line etc first point
            if (!isStacked || prevPath == null) {
                // Drop vertically from the last plotted point to the base line; closePath then
                // returns to the start point to finish the polygon.
                path.lineTo((float)lastPoint.getX(), (float)baseLine.getY());
                path.closePath();
            } else if (isStacked){
            	// add reverse last point because it need itegrated area
                GeneralPath lastShape = prevPath;
                // Uses this series' category count; if the previous series has fewer line segments,
                // unfilled slots stay null and are skipped.
                int preSeriesCategoryCount = renderData.getCategoryCountAt(seriesIndex);

                // Collect up to this series' category count of line-to endpoints from the previous
                // path; its moveTo and close segments are ignored, and its own closing line-to
                // segments are taken only if the cap leaves room. For example, with three
                // categories the previous points P0, P1 and P2 fill slots 0 to 2.
                PathIterator lastPathIter = lastShape.getPathIterator(null);
                float[] segment = new float[6];
                Point2D.Float[] lastPaths = new Point2D.Float[preSeriesCategoryCount];
                int index = 0;
                while (index < preSeriesCategoryCount && !lastPathIter.isDone()) {
                	int segmentType = lastPathIter.currentSegment(segment);
                    switch (segmentType) {
						case PathIterator.SEG_LINETO:
							lastPaths[index] = new Point2D.Float(segment[0], segment[1]);
							index++;
							break;
                        default:
                            // Segment is not SEG_LINETO
                            break;
					}
                    lastPathIter.next();
				}
                // Append the collected points last to first, e.g. P2, P1, P0, so the outline
                // returns along the previous series' top edge.
                for (int lastPathIndex = lastPaths.length-1; lastPathIndex >= 0; lastPathIndex--) {
                	 if (lastPaths[lastPathIndex] != null) {
                	     path.lineTo((float)lastPaths[lastPathIndex].getX(), (float)lastPaths[lastPathIndex].getY());
                	 }
				}
                path.closePath();
            }
            

            // make area
            ElementPlaneShape area = new ElementPlaneShape(getRenderView().getElementStyle(seriesIndex, -1), getElements());
            // The whole series is one shape, so -1 is passed in place of a category index,
            // matching the style lookup above.
            area.setAll(seriesIndex, -1, path);

            // register to shape set
            getElements().add(area);
            // Kept so the next stacked series can trace back along this outline.
            prevPath = path;
        }
    }
}
