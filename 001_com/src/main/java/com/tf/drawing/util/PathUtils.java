package com.tf.drawing.util;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.ShapePath;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.drawing.vml.GeneralPathParser;
import com.tf.drawing.vml.PathParser;
import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.VmlPath;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class PathUtils {

	
	
	/**
	 * Must have at least 2 elements. not null.
	 */
	public static final Point[] LINE_WRAP_COORDS;
	static {
		// Alternating x,y values give six points; an odd trailing value would be dropped.
		String shapePath = "-120,0,21120,21494,21240,21494,21720,21494,240,0,-120,0";
		String[] values = DrawingVmlStyleUtils.getStringArray(shapePath, ",");
		Point[] points;
		if(values != null && values.length >= 2){
			points = new Point[values.length / 2];
			for (int i = 0; i < points.length; i++) {
				points[i] = new Point(
									  DrawingVmlStyleUtils.convertNumber(values[i*2]),
									  DrawingVmlStyleUtils.convertNumber(values[i*2 + 1])						
									);
			}
		} else {
			// If parsing fails, the two points are null.
			points = new Point [2];
		}
		LINE_WRAP_COORDS = points;
	}
	
	
	
	
	
	
	
	
	
	
	private PathUtils() {
		super();
	}


	/**
	 * Checks if the specified path is not open.
	 * 
	 *@param path path to be checked
	 *@return true if the path has a closing segment; false if parameter is null
	 */
	public static final boolean isClosed(VmlPath path) {
		if (path == null) {
			return false;
		}
		PathParser pu = path.getParser();
		if (pu == null) {
			return false;
		}

		PathSegment[] aSeg = pu.getAllSegment();
		if (aSeg != null) {
			for (int i = 0; i < aSeg.length; i++) {
				PathSegment seg = aSeg[i];
				// Segment type 3 is treated as the closing segment.
				if (seg != null && seg.getType() == 3) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	

	/**
	 * Returns the Vector contains coordinate points of the target path.
	 * 
	 * @param p The path iterator for searching coordinate points
	 * @return Vector contains coordinate points of Path
	 */
	private static Vector getCoordPoints2DWithVector(PathIterator p) {
		Vector vec = new Vector();

		float[] currSegment = new float[6];
		while (!p.isDone()) {
			switch (p.currentSegment(currSegment)) {
			// Only each segment's end point is kept; control points are dropped and close segments
			// add nothing.
			case PathIterator.SEG_CUBICTO: // c3.x, c3.y
				vec.add(new Point2D.Float(currSegment[4], currSegment[5]));
				break;

			case PathIterator.SEG_QUADTO: // c2.x, c2.y
				vec.add(new Point2D.Float(currSegment[2], currSegment[3]));
				break;

			case PathIterator.SEG_LINETO: // move.x, move.y
			case PathIterator.SEG_MOVETO: // move.x, move.y
				vec.add(new Point2D.Float(currSegment[0], currSegment[1]));
				break;

			case PathIterator.SEG_CLOSE:
				break;
			}
			p.next();
		}
		return vec;
	}

	
	
	/**
	 * Returns the first point which the segment is contains.
	 * 
	 * @param segment the segment.
	 * @return the first point which the segment is contains. never null.
	 */
	public static final Argument[] getStartPoints(PathSegment segment) {
		
		// Always returns two arguments; any missing value is filled with Argument(0).
		Argument[] points = new Argument[2];
		Argument[] params = segment.getParams();

		
		switch (segment.getType()) {
			case 0:
			case 1:
			case 5:
			case 6:
			case 16:
			case 17:
			case 18:
				// Retrieves x, y parameter value.
				if(params.length >= 2){
					System.arraycopy(params, 0, points, 0, 2);
				}
				break;
				
			case 2:
			case 7:
				// Retrieves x, y parameter value from index 4.
				
				if(params.length >= 6){
					// These types keep their start point in parameters 4 and 5, after two control
					// pairs.
					System.arraycopy(params, 4, points, 0, 2);
				}
				break;
				
			case 12:
			case 13:
			case 14:
			case 15:
				// Retrieves x, y parameter value from index 4.
				
				if(params.length >= 6){
					System.arraycopy(params, 4, points, 0, 2);
				}
				break;
				
			default:
				// do nothing.
				break;
		}
		
		for (int i = 0; i < points.length; i++) {
			if(points[i] == null){
				points[i] = new Argument(0);
			}
		}
		
		return points;
	}
	
	
	
	/**
	 * Set Connect Location and Angle where freeform shape passes
	 * 
	 */
	
	public static final void setFreeFormConnectInfos(AutoShape shape){
		List connectLocations = new ArrayList(); 
		List connectAngleList = new ArrayList();
		CoordinateSpace coordinateSpace = shape.getCoordinateSpace();
		Rectangle rect = new Rectangle(	(int) coordinateSpace.getLeft(),
										(int) coordinateSpace.getTop(),
										(int) (coordinateSpace.getRight() - coordinateSpace.getLeft()),
		 								(int) (coordinateSpace.getBottom() - coordinateSpace.getTop()));
		
		ShapePath shapePath = shape.getPath();
		if (shapePath instanceof VmlPath) {			
			// The cast binds to the sum before division, so the centre is truncated and then
			// halved as an int.
			int centerX = (int) (coordinateSpace.getRight() + coordinateSpace.getLeft()) / 2;
			int centerY = (int) (coordinateSpace.getBottom() + coordinateSpace.getTop()) / 2;
			
			VmlPath path = (VmlPath) shapePath;
			GeneralPath[] currGps = path.getPath(shape, rect);

			for (int ii = 0; ii < currGps.length; ii++) {
				PathIterator pathiter = currGps[ii].getPathIterator(null);
				List points2D = getCoordPoints2DWithVector(pathiter);

				for (int iii = 0; iii < points2D.size(); iii++) {
					Point2D pt = (Point2D) points2D.get(iii);
					int x = (int) Math.round(pt.getX());
					int y = (int) Math.round(pt.getY());

					connectLocations.add(new ArgumentPoint(x, y));
					
					// Each vertex gets the direction of the dominant axis away from the centre;
					// ties go to the vertical branch, so 90 or 270 degrees.
					if (Math.abs(x - centerX) > Math.abs(y - centerY)) {
						if (x < centerX) {
							connectAngleList.add(new Integer(180));
						} else {
							connectAngleList.add(new Integer(0));
						}
					} else {
						if (y < centerY) {
							connectAngleList.add(new Integer(270));
						} else {
							connectAngleList.add(new Integer(90));
						}
					}
				}
			}

			int[] connectAngle= new int[connectAngleList.size()];
			for(int ii=0; ii<connectAngleList.size(); ii++){
				connectAngle[ii] = ((Integer) connectAngleList.get(ii)).intValue();
			}
			// The locations and angles lists have the same length and order, one angle per point.
			shape.setConnectLocation((ArgumentPoint[]) connectLocations.toArray(new ArgumentPoint[connectLocations.size()]));
			shape.setConnectAngles(connectAngle);
			
		}		
	}
    
	
	/**
	 * Returns the resolved vml path of the specified shape.
	 * 
	 * @param shape the shape whose path to be resolved.
	 * @return a VmlPath which contains the resolved path of the specified shape.
	 */
	public static final VmlPath createResolvedPath(AutoShape shape){
		
		Rectangle rect = shape.getCoordinateSpace().getCooridnateRectangle().getBounds();
		
		// The shape's path must be a VmlPath, or the cast throws.
		GeneralPath path = ((VmlPath)shape.getPath()).getMergedPath(shape, 7, rect);
		
		return new VmlPath(new GeneralPathParser(path));
	}
	
	
	/**
	 * Returns the coordinate path string of the specified shape.
	 * 
	 * @param shape the shape to be converted.
	 * @return a coordinate path string.
	 */
	public static final String createPathString(Shape shape){
		
		StringBuilder sb = new StringBuilder();
		float[] currSegment = new float[6];
		PathIterator pi = shape.getPathIterator(null);
		
		while(!pi.isDone()){
			switch(pi.currentSegment(currSegment)){
				case PathIterator.SEG_MOVETO :
					// Coordinates are rounded to integers, so fractional detail is lost; "x" marks
					// closing.
					sb.append("m").append(Math.round(currSegment[0])).append(",").append(Math.round(currSegment[1]));
					
					break;
				case PathIterator.SEG_LINETO :
					
					sb.append("l").append(Math.round(currSegment[0])).append(",").append(Math.round(currSegment[1]));
					break;
					
				case PathIterator.SEG_QUADTO :
					sb.append("q").append(Math.round(currSegment[0])).append(",").append(Math.round(currSegment[1]));
					sb.append(",").append(Math.round(currSegment[2])).append(",").append(Math.round(currSegment[3]));
					
					break;
				case PathIterator.SEG_CUBICTO :
					sb.append("c").append(Math.round(currSegment[0])).append(",").append(Math.round(currSegment[1]));
					sb.append(",").append(Math.round(currSegment[2])).append(",").append(Math.round(currSegment[3]));
					sb.append(",").append(Math.round(currSegment[4])).append(",").append(Math.round(currSegment[5]));
					break;
	
				case PathIterator.SEG_CLOSE :
					sb.append("x");
					break;
			}
			
			pi.next();
		}
		
		return sb.toString();
	}
	
	
}
