/*
 * Draws chart data-point markers through ChartGraphics. drawMarker turns a style code into a fill
 * shape and a stroke shape built around the point, then fills and strokes them with the given
 * colours. Sizes arrive in twips and are converted to pixels and scaled by the zoom ratio. The
 * edge and corner helpers offset the point by half of that side. The three static shape objects
 * are reused on every call, so each call overwrites the geometry of shapes returned earlier.
 */
package com.tf.cvchart.view.ctrl.util;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.spreadsheet.doc.util.CVUnitConverter;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * This class is responsible for drawing marker styles.
 */
public final class MarkerStyle {

	/**
	 * Scratch shapes shared by every drawMarker call instead of being allocated per marker; path
	 * must be reset and the others re-bounded before each use.
	 */
	private static GeneralPath path = new GeneralPath();
	private static Rectangle rectangle = new Rectangle();
	private static Ellipse2D.Float ellipse = new Ellipse2D.Float();
	
	/**
	 * This is a private constructor.
	 */
	private MarkerStyle() {
		//empty
	}
	
   /**
    * Background box for the cross and plus markers: the marker square grown by 2 pixels on each
    * side, so both width and height are the pixel size plus 4.
    */
   private static Shape newRectangle(Point2D p, int size, float zoomRatio) {
       rectangle.setBounds(topLeftX(p, size, zoomRatio) - 2, topLeftY(p, size, zoomRatio) - 2, getMarkerSize(size, zoomRatio) + 4, getMarkerSize(size, zoomRatio) + 4);
       return rectangle;
   }
   
   /**
    * Left edge of the marker: the point's x minus halfSide, rounded to the nearest pixel. The
    * other corner and edge helpers add or subtract halfSide in the same way.
    */
   private static int topLeftX(Point2D p, int markerSize, float zoomRatio) {
        return (int) Math.round(p.getX() - (halfSide(markerSize,	zoomRatio)));
   }
   
   private static int topLeftY(Point2D p, int markerSize, float zoomRatio) {
       return (int) Math.round(p.getY() - (halfSide(markerSize, zoomRatio)));
   }
   
   /**
    * Centre coordinates ignore the size and only round the point's own coordinate.
    */
   private static int topCenterX(Point2D p) {
       return (int) Math.round(p.getX());
   }
   
   private static int topCenterY(Point2D p, int size, float zoomRatio) {
       return (int) Math.round(p.getY() - (halfSide(size, zoomRatio)));
   }
   
   private static int topRightX(Point2D p, int size, float zoomRatio) {
       return (int) Math.round(p.getX() + (halfSide(size, zoomRatio)));
   }
   
   private static int topRightY(Point2D p, int size, float zoomRatio) {
       return (int) Math.round(p.getY() - (halfSide(size, zoomRatio)));
   }
   
   private static int middleLeftX(Point2D p, int size, float zoomRatio) {
       return (int) Math.round(p.getX() - (halfSide(size, zoomRatio)));
   }
   
   private static int middleLeftY(Point2D p) {
       return (int) Math.round(p.getY());
   }
   
   private static int middleRightX(Point2D p, int size, float zoomRatio) {
       return (int) Math.round(p.getX() + (halfSide(size, zoomRatio)));
   }
   
   private static int middleRightY(Point2D p) {
       return (int) Math.round(p.getY());
   }
   
   private static int bottomLeftX(Point2D p, int size, float zoomRatio) {
       return (int) Math.round(p.getX() - (halfSide(size, zoomRatio)));
   }
   
   private static int bottomLeftY(Point2D p, int size, float zoomRatio) {
       return (int) Math.round(p.getY() + (halfSide(size, zoomRatio)));
   }
   
   private static int bottomCenterX(Point2D p) {
       return (int) Math.round(p.getX());
   }
   
   private static int bottomCenterY(Point2D p, int size, float zoomRatio) {
       return (int) Math.round(p.getY() + (halfSide(size, zoomRatio)));
   }
   
   private static int bottomRightX(Point2D p, int size, float zoomRatio) {
       return (int) Math.round(p.getX() + (halfSide(size, zoomRatio)));
   }
   
   private static int bottomRightY(Point2D p, int size, float zoomRatio) {
       return (int) Math.round(p.getY() + (halfSide(size, zoomRatio)));
   }
   
   /**
    * Half of the pixel side, but sides under 6 always give 2, so tiny markers still span about 4
    * pixels. A 9-pixel side gives round(4.5) = 5.
    */
   private static int halfSide(int size, float zoomRatio) {
       int markerSize = getMarkerSize(size, zoomRatio);
   	   return Math.round(!(markerSize < 6) ? (((float) markerSize) / 2f) : 2f);
   }
   
   /**
    * One fifth of the pixel side, truncated, with a value of 2 for sides under 10; a 23-pixel side
    * gives 4. The bar markers use it as their thickness.
    */
   private static int oneFifthSide(int size, float zoomRatio) {
       int markerSize = getMarkerSize(size, zoomRatio);
       return (int) (markerSize < 10 ? 2F : ((float) markerSize) / 5f);
   }
   
   /**
    * The size is narrowed to short, converted from twips to pixels, scaled by zoom and truncated.
    * A conversion yielding 7 pixels at zoom 1.5 gives 10.
    */
   private static int getMarkerSize(int size, float zoomRatio) {
       return (int) (CVUnitConverter.twipToPixel((short) size) * zoomRatio);
   }
   
   /**
    * Draws a marker.
    * 
    */
   public static final void drawMarker(ChartGraphics<?> g, Point2D p, int markerSize, byte markerStyle,
           int foreground, int background, boolean shadow, float zoomRatio, boolean tracker, boolean thumbnail) {
       // Style codes with no case below leave both shapes null, so nothing is drawn.
       Shape strokeShape = null;
       Shape fillShape = null;
       boolean fillLine = false;
       switch (markerStyle) {
           case 1:
              { //square
                   rectangle.setBounds(topLeftX(p, markerSize, zoomRatio), topLeftY(p, markerSize, zoomRatio), getMarkerSize(markerSize, zoomRatio), getMarkerSize(markerSize, zoomRatio));
                   fillShape = strokeShape = rectangle;
              }
              break;
           case 2:
              { //rhombus
                   // Reset clears the segments left in the shared path by the previous marker.
                   path.reset();
                   path.moveTo(topCenterX(p), topCenterY(p, markerSize, zoomRatio));
                   path.lineTo(middleLeftX(p, markerSize, zoomRatio), middleLeftY(p));
                   path.lineTo(bottomCenterX(p), bottomCenterY(p, markerSize, zoomRatio));
                   path.lineTo(middleRightX(p, markerSize, zoomRatio), middleRightY(p));
                   // The outline is closed by returning to the top vertex rather than by
                   // closePath.
                   path.lineTo(topCenterX(p), topCenterY(p, markerSize, zoomRatio));
                   fillShape = strokeShape = path;
              }
              break;
           case 3:
              {//up-triangle
                   path.reset();
                   path.moveTo(topCenterX(p), topCenterY(p, markerSize, zoomRatio));
                   path.lineTo(bottomLeftX(p, markerSize, zoomRatio), bottomLeftY(p, markerSize, zoomRatio));
                   path.lineTo(bottomRightX(p, markerSize, zoomRatio), bottomRightY(p, markerSize, zoomRatio));
                   path.lineTo(topCenterX(p), topCenterY(p, markerSize, zoomRatio));
                   fillShape = strokeShape = path;
              }
              break;
           case 4:
              { //diagonal cross
                   // The cross is stroked as two diagonals of the square, while the background
                   // fills the enlarged box from newRectangle.
                   fillShape = newRectangle(p, markerSize, zoomRatio);
                   path.reset();
                   path.moveTo(topLeftX(p, markerSize, zoomRatio), topLeftY(p, markerSize, zoomRatio));
                   path.lineTo(bottomRightX(p, markerSize, zoomRatio), bottomRightY(p, markerSize, zoomRatio));
                   path.moveTo(topRightX(p, markerSize, zoomRatio), topRightY(p, markerSize, zoomRatio));
                   path.lineTo(bottomLeftX(p, markerSize, zoomRatio), bottomLeftY(p, markerSize, zoomRatio));
                   strokeShape = path;
              }
              break;
           case 5:
              { //diagonal cross with vertical line
                   fillShape = newRectangle(p, markerSize, zoomRatio);
                   path.reset();
                   path.moveTo(topLeftX(p, markerSize, zoomRatio), topLeftY(p, markerSize, zoomRatio));
                   path.lineTo(bottomRightX(p, markerSize, zoomRatio), bottomRightY(p, markerSize, zoomRatio));
                   path.moveTo(topRightX(p, markerSize, zoomRatio), topRightY(p, markerSize, zoomRatio));
                   path.lineTo(bottomLeftX(p, markerSize, zoomRatio), bottomLeftY(p, markerSize, zoomRatio));
                   path.moveTo(topCenterX(p), topCenterY(p, markerSize, zoomRatio));
                   path.lineTo(bottomCenterX(p), bottomCenterY(p, markerSize, zoomRatio));
                   strokeShape = path;
              }
              break;
           case 6:
              { //short bar
                   // The short bar starts at the point and extends right by halfSide, lying just
                   // above the point with oneFifthSide thickness. fillLine makes the later step
                   // fill it with the foreground colour instead of outlining it.
                   rectangle.setBounds((int) Math.round(p.getX()), (int) Math.round(p.getY()) - oneFifthSide(markerSize, zoomRatio), halfSide(markerSize,
                           zoomRatio), oneFifthSide(markerSize, zoomRatio));
                   strokeShape = rectangle;
                   fillLine = true;
              }
              break;
           case 7:
              { //long bar
                   // The long bar spans the full pixel side, starting at the left edge, and sits
                   // just above the point with oneFifthSide thickness.
                   rectangle.setBounds(middleLeftX(p, markerSize, zoomRatio), middleRightY(p) - oneFifthSide(markerSize, zoomRatio), getMarkerSize(markerSize,
                           zoomRatio), oneFifthSide(markerSize, zoomRatio));
                   strokeShape = rectangle;
                   fillLine = true;
              }
              break;
           case 8:
              { //circle
                   ellipse.setFrame(topLeftX(p, markerSize, zoomRatio), topLeftY(p, markerSize, zoomRatio), getMarkerSize(markerSize, zoomRatio),
                           getMarkerSize(markerSize, zoomRatio));
                   fillShape = strokeShape = ellipse;
              }                
              break;
           case 9:
              { //plus sign
                   fillShape = newRectangle(p, markerSize, zoomRatio);
                   path.reset();
                   path.moveTo(topCenterX(p), topCenterY(p, markerSize, zoomRatio));
                   path.lineTo(bottomCenterX(p), bottomCenterY(p, markerSize, zoomRatio));
                   path.moveTo(middleLeftX(p, markerSize, zoomRatio), middleLeftY(p));
                   path.lineTo(middleRightX(p, markerSize, zoomRatio), middleRightY(p));
                   strokeShape = path;
              }
              break;
       }            
       // Background drawing is skipped when background is 0, for thumbnails, and for the bar
       // styles, which set no fill shape. The black shadow is painted before the fill so that it
       // lies beneath it.
       if (fillShape != null && background != 0 && !thumbnail) {
           if (shadow) {
               g.fillBlackShadow(fillShape, null, null, null);
           }
           g.fillShape(fillShape, background);
       }            
       // The stroke is skipped when foreground is 0 or in tracker mode. Bars are filled with the
       // foreground colour, and only style 4 gets a stroke shadow.
       if (strokeShape != null && foreground != 0 && !tracker) {
           if (fillLine) {
               g.fillShape(strokeShape, foreground);
           } else {
               if (shadow && 4 == markerStyle) {
                   g.drawBlackShadow(strokeShape);
               }
               g.drawShape(strokeShape, foreground);
           }
       }
   }
   
}
