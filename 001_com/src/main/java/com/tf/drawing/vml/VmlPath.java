package com.tf.drawing.vml;

import com.tf.base.TFLog;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.util.PathUtils;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

/**
 * VML용 ShapePath입니다.
 * 개별 VML shape도 그렇지만, textpath와 같은 객체를 위해서도 사용될 수 있도록
 * 독립 객체로 만들었습니다.
 */
public final class VmlPath extends ShapePath {
	
	// /////////////////////////////////////////////////////////////////////////
	// Instance Variables
	// /////////////////////////////////////////////////////////////////////////
	
	private PathParser parser;
	
	// /////////////////////////////////////////////////////////////////////////
	// Constructors
	// /////////////////////////////////////////////////////////////////////////
	
	public VmlPath(PathParser parser) {
		this.parser = parser;
	}
	
	public VmlPath(String path) {
		this.parser = new VmlPathParser(path);
	}
	
	public final PathParser getParser() {
		return parser;
	}
	
	// /////////////////////////////////////////////////////////////////////////
	// Overrided Methods
	// /////////////////////////////////////////////////////////////////////////
	
	private GeneralPath createPath(IShape shape, Rectangle bounds, int allowed) {
		try {
			// Only an AutoShape builds a path here; any other shape, or a failure, falls back to
			// the bounds rectangle.
			if (shape instanceof AutoShape) {
				AutoShape ashape = (AutoShape) shape;
				GeneralPath path = getMergedPath(ashape, allowed, bounds);
				CoordinateSpace cspace = shape.getCoordinateSpace();
				
				return cspace.mapShape(path, bounds);
			}
			
		} catch (Exception e) {
			// 경로 생성에 실패하면 기록만 하고 bounds 사각형을 사용함
			TFLog
					.warn(TFLog.Category.DRAWING, e.getMessage(),
							e);
		}
		return new GeneralPath(bounds);
	}
	
	@Override
	public final GeneralPath createFillPath(IShape shape, Rectangle bounds) {
		// Mask 3 draws groups with attribute 1 or 2; the outline stroke uses 1 and the interior
		// stroke uses 4.
		return createPath(shape, bounds, 3);
	}
	
	@Override
	public final GeneralPath createOutlineStrokePath(IShape shape,
			Rectangle bounds) {
		return createPath(shape, bounds, 1);
	}
	
	@Override
	public final GeneralPath createInteriorStrokePath(IShape shape,
			Rectangle bounds) {
		return createPath(shape, bounds, 4);
	}
	
	// /////////////////////////////////////////////////////////////////////////
	// Private Methods
	// /////////////////////////////////////////////////////////////////////////
	
	private final static void drawSegments(PathSegment[] path, GeneralPath gp,
			AutoShape shape, Rectangle shapeBound) {
		for (int i = 0; i < path.length; i++) {
			path[i].drawOn(gp, shape, shapeBound);
		}
	}
	
	// /////////////////////////////////////////////////////////////////////////
	// Public Methods
	// /////////////////////////////////////////////////////////////////////////
	
	/**
	 * VML Path를 consistency를 맞춰줍니다. 1. MOVETO 로 시작하지 않는 경우 시작점을 추가 2. END 가 없는 경우에도
	 * 남은 segment 를 그림
	 * 
	 * @param shape
	 *            VmlShape
	 * @param allowedType
	 *            그릴 segment 묶음의 속성 mask
	 * @param bounds
	 *            bounds
	 * @return 패스
	 */
	public final GeneralPath getMergedPath(AutoShape shape, int allowedType,
			Rectangle bounds) {
		PathSegment[] shapeAllPathSegs = this.parser.getAllSegment();
		
		GeneralPath source = new GeneralPath();
		
		ArrayList<PathSegment> pathSegLog = new ArrayList<PathSegment>();
		
		// Each group starts with attribute 1, so unmarked groups are drawn for fill and outline
		// but not for the interior stroke.
		int currentAttr = 1;
		
		for (int i = 0; i < shapeAllPathSegs.length; i++) {
			PathSegment ps = shapeAllPathSegs[i];
			// Every group must begin with a MOVETO, so one is made from the first segment's start
			// point when missing.
			if ((pathSegLog.isEmpty()) && (ps.getType() != 0)) {
				// Move to 가 없다면, start point로 만들어줌
				VmlPathSegment startSeg = new VmlPathSegment();
				startSeg.setType(0);
				startSeg.setParams(PathUtils.getStartPoints(ps));
				pathSegLog.add(startSeg);
			}
			
			pathSegLog.add(ps);
			
			switch (ps.getType()) {
				// END closes a group: draw it only if its attribute matches the mask, then reset
				// for the next group.
				case 4: {
					// flush
					if ((currentAttr & allowedType) != 0) {
						PathSegment[] segs = new VmlPathSegment[pathSegLog
								.size()];
						segs = pathSegLog.toArray(segs);
						drawSegments(segs, source, shape, bounds);
					}
					pathSegLog.clear();
					currentAttr = 1;
					break;
				}
					
				// Types 8 and 9 set the current group's attribute to 4 and 2 until the next END.
				case 8:
					currentAttr = 4;
					break;
					
				case 9:
					currentAttr = 2;
					break;
			}
		}
		// close 가 되지 않아도 문제없이 그릴 수 있도록 처리
		if (pathSegLog.isEmpty() == false
				&& (currentAttr & allowedType) != 0) {
			PathSegment[] segs = new VmlPathSegment[pathSegLog.size()];
			segs = pathSegLog.toArray(segs);
			
			drawSegments(segs, source, shape, bounds);
		}
		return source;
	}
	
	/**
	 * fill 속성을 가져옵니다.
	 * 
	 * @param shape
	 *            VmlShape
	 * @param bounds
	 *            bounds
	 * @return fill path
	 */
	public final GeneralPath getMergedFillPath(AutoShape shape, Rectangle bounds) {
		return getMergedPath(shape, 3, bounds);
	}
	
	/**
	 * END 마다 나누어진 path 들을 반환합니다.
	 */
	public final GeneralPath[] getPath(AutoShape shape, Rectangle bounds) {
		PathSegment[] shapeAllPathSegs = this.parser.getAllSegment();
		
		ArrayList<GeneralPath> paths = new ArrayList<GeneralPath>();
		
		GeneralPath result = new GeneralPath();
		
		// Segments are drawn in order with no MOVETO added, and anything after the last END is
		// dropped.
		for (int i = 0; i < shapeAllPathSegs.length; i++) {
			shapeAllPathSegs[i].drawOn(result, shape, bounds);
			if (shapeAllPathSegs[i].getType() == 4) {
				paths.add(result);
				result = new GeneralPath();
			}
		}
		return paths.toArray(new GeneralPath[paths.size()]);
	}
	
	@Override
	public final String toString() {
		return parser.toString();
	}
	
}
