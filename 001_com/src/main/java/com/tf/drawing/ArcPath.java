package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * adjust value로 지정된 각도의 arc를 그리는 ArcPath. 
 */
public final class ArcPath extends ShapePath {

	@Override
	public GeneralPath createFillPath(IShape shape, Rectangle actualRect) {
		return createArcShape(shape, actualRect, Arc2D.PIE);
	}

	@Override
	public GeneralPath createInteriorStrokePath(IShape shape, Rectangle actualRect) {
		return createArcShape(shape, actualRect, Arc2D.OPEN);
	}

	@Override
	public GeneralPath createOutlineStrokePath(IShape shape, Rectangle actualRect) {
		// No outline path is created; filling and the interior stroke provide the arc.
		return null;
	}
	
	/**
	 * adjust value의 각도를 G2D의 arc 스펙에 맞춤.
	 * 인덱스 0은 angle1이다.
	 * 인덱스 1은 는 rotation0이다.
	 * @param actualRect
	 * @param arcType
	 * @return
	 */
	private static GeneralPath createArcShape(IShape shape, Rectangle actualRect, int arcType) {
		// 실제 전달되어 오는 값.
		int angle1          = shape.getAdjustValue(0);
		int rotation0       = shape.getAdjustValue(1);
		
		// fixed float 32bit (<<16) 값을 0 ~ 360 범위의 degree로 변환한다.
		double startAngle = ((angle1 /65536d) + 360) % 360;
		
		double endAngle = ((rotation0 / 65536d) + 360) % 360;
	    
		// 방향을 뒤집기 위해 음수(-) 처리.
		Rectangle oval 	= new Rectangle(0, 0, 43200,
				43200);
		
        double startDegree  = -startAngle;
        // Sweeps are negated because Arc2D angles run counterclockwise while the shape angles run
        // clockwise on screen. The extent is the clockwise span from start to end, always 0 to
        // 360.
        double endDegree  = -((endAngle - startAngle + 360) %360);
		Arc2D arc2D = new Arc2D.Double(oval, startDegree, endDegree, Arc2D.PIE);
        Rectangle arcBounds = arc2D.getBounds();
		
		// 도형크기를 알기 위해서 Arc2D의 Bounds를 가져온다.
		Rectangle2D bounds2D = arc2D.getBounds2D();
        int width = (int) Math.round(bounds2D.getWidth());
        int height = (int) Math.round(bounds2D.getHeight());
		
		// 이 변환의 origin은 0, 0 이고 width, height가 설정된다.
		CoordinateSpace cs = new CoordinateSpace(0, 0, width, height);
		
		// 정수 bound와 실제 bound의 차이만큼 이동한다.
		AffineTransform dst = new AffineTransform();
		double translateX = (arcBounds.getX() - bounds2D.getX());
		double translateY = (arcBounds.getY() - bounds2D.getY());
		dst.translate(translateX, translateY);

		// The arc type is changed only after the bounds are taken, so PIE and OPEN paths share the
		// same bounds and mapping.
		arc2D.setArcType(arcType);
		
		GeneralPath gpath = new GeneralPath(arc2D);
		gpath.transform(dst);
		// CoordinateSpace.mapShape를 이용해서 실제 영역에 맞춘다.
		gpath = cs.mapShape(gpath, actualRect);
		
		return gpath;
	}
}
