/*
 * Turns each non-null data point of a 2D bar or column chart into a rectangle shape and adds it to
 * the element list. makeElements first sets the bar thickness from the value axis length, then
 * picks the horizontal or vertical builder from the chart type record. Both builders walk
 * categories in the outer loop and series in the inner loop. Each converts the logical point to
 * physical coordinates, spans a rectangle from the category base line to the point, and trims or
 * drops bars that reach past the plot area.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.ElementPlaneShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Bar formatType의 차트를 랜더링한다.
 */
public class BarRenderer extends Renderer {
    /**
     * Bar thickness in physical units, set by makeElements before either builder runs; both
     * builders read it.
     */
    double barWidth = 0; // 막대 차트의 폭

    public BarRenderer(GroupOfElements group) {
        super(group);
    }

    /**
     * 막대 차트를 Shape클래스 배열로 관리한다.
     */
    @Override
    public final void makeElements() {

        Axis valueAxis = getGroupView().getAxis((byte) 0);
        double elementLen = elementDimension.elementWidth;


        // Scales the value axis' physical length by the element width; e.g. a 400-unit axis and
        // 0.05 give a thickness of 20.
        barWidth = valueAxis.getAxisLineView().getAxisPhysicalLength() * elementLen;

	    BarRec barTypeRec = (BarRec) getChartFormatDoc().getChartTypeRec();

        // Horizontal bars extend along x from the base line; columns extend along y.
        if(barTypeRec.isHorizontalBar()){
        	recalc2DBarDefault();
        } else{
        	recalc2DColumnDefault();
        }
    }

    protected void recalc2DBarDefault(){
    	CoordinatesSystem coordinatesSystem = getCoordinatesSystem();
		int seriesCount = getSeriesCount();
		int categoryCount = getCategoryCount();
		Point2D physicalCategoryBaseLine = getPhysicalCategoryBaseLine();
    	
		// start to create items
		for (int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++) {
		    for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
		
		        double x = physicalCategoryBaseLine.getX();
		        PlotPoint logicalPoint = getLogicalPoint(seriesIndex, categoryIndex);
		        if (logicalPoint == null) {
		            continue;
		        }
		        Point2D phisicalPoint = coordinatesSystem.convertPhysicalPoint(logicalPoint);
		        double y = phisicalPoint.getY();
		
		        // The bar's extent along x, rounded through float before use.
		        double length = (float) Math.abs(physicalCategoryBaseLine.getX() - phisicalPoint.getX());
				double width;
		        // width holds the rectangle's left x: the point's x for bars left of the base
		        // line, the base line x otherwise.
		        if (phisicalPoint.getX() < physicalCategoryBaseLine.getX()) {
		        	width = phisicalPoint.getX(); 
		        } else {
		        	width = x;
		        }
		        
				Rectangle2D.Double rect = null;
				// A zero length, meaning the value lies on the base line, produces no rectangle.
				if (length > 0) {
					double sectionW = barWidth;
					int maxVerticalValue = getGroupView().getPlotArea().height;
					// The bar spans y - sectionW up to y. It is dropped when it lies wholly at or
					// below the plot height, or when y <= 0. A bar crossing the bottom is moved up
					// to the plot height at half thickness, and one crossing the top keeps its y
					// at half thickness. For example, thickness 20, plot height 300 and y = 310
					// give y = 300 and thickness 10, spanning 290 to 300.
					if (!(y - sectionW >= maxVerticalValue) && !(y <= 0)) {
						if (y > maxVerticalValue) {
							y = maxVerticalValue;
							sectionW /= 2;
						} else if (y - sectionW < 0) {
							sectionW /= 2;
						}
						
						rect = new Rectangle2D.Double(width, y - sectionW, length, sectionW);
					}
				}
		        
		        if (rect != null) {
		        	// make column
		        	ElementPlaneShape column = new ElementPlaneShape(getRenderView().getElementStyle(seriesIndex, categoryIndex), getElements());
		        	column.setAll(seriesIndex, categoryIndex, rect);
		
		
		        	// register to shape set
		        	getElements().add(column);
		        }
		    }
		}
    }
    
    protected void recalc2DColumnDefault(){
    	CoordinatesSystem coordinatesSystem = getCoordinatesSystem();
		int seriesCount = getSeriesCount();
		int categoryCount = getCategoryCount();
		Point2D physicalCategoryBaseLine = getPhysicalCategoryBaseLine();
    	
		// start to create items
		for (int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++) {
		    for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {

		        PlotPoint plotPoint = getLogicalPoint(seriesIndex, categoryIndex);
		        if (plotPoint == null) {
		            continue;
		        }
		        Point2D phisicalPoint = coordinatesSystem.convertPhysicalPoint(plotPoint);

		        double x = phisicalPoint.getX();
		        double y = phisicalPoint.getY();
		
		        // The column's extent along y; the rectangle's top uses the smaller y of the point
		        // and the base line.
		        double length = (float) Math.abs(physicalCategoryBaseLine.getY() - y);
				double height;
		        if (phisicalPoint.getY() > physicalCategoryBaseLine.getY()) {
		        	height = physicalCategoryBaseLine.getY();
		        } else {
		        	height = y;
		        }
		        
				Rectangle2D.Double rect = null;
				if (length > 0) {
					double sectionW = barWidth;
					// The horizontal limit comes from the plot width; a column with x + thickness
					// <= 0 or x at or beyond the width is dropped. One starting left of 0 is moved
					// to 0 and halved, and one crossing the right edge keeps its x and is halved.
					// For example, thickness 20 and x = -5 give a 10-wide column from 0 to 10.
					int maxVerticalValue = getGroupView().getPlotArea().width;
					if (!(x + sectionW <= 0) && !(x >= maxVerticalValue)) {
						if (x < 0) {
							sectionW /= 2;
							x = 0; 
						} else if (x + sectionW > maxVerticalValue) {
							sectionW /= 2;
						}
						
						rect = new Rectangle2D.Double(x, height, sectionW, length);
					}
				}
		        
		        if (rect != null) {
		        	// make column
		        	ElementPlaneShape column = new ElementPlaneShape(getRenderView().getElementStyle(seriesIndex, categoryIndex), getElements());
		        	column.setAll(seriesIndex, categoryIndex, rect);
		
		
		        	// register to shape set
		        	getElements().add(column);
		        }
		    }
		}
    }
}
