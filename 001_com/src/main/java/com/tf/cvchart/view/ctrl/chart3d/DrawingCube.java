package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public final class DrawingCube {
	public Matrix m_matrix;
	public CubeDimension m_dim;
	public Vertex[] m_world;
	public double m_scaleFactorX = 1.0;
	public double m_scaleFactorY = 1.0;

    public java.awt.geom.Point2D.Double m_imgCenter = null;
    public java.awt.geom.Point2D.Double m_center = null;
	
	/**
	 * constructor
	 */
	public DrawingCube(AxisGroup avoAxis) {
		ChartGroupDoc model = (ChartGroupDoc) avoAxis.model;
		m_matrix = new Matrix(model.get3DOption());
		m_dim = new CubeDimension(avoAxis);
	}

	/**
	 * 실제 좌표를 3D 좌표로 변환한다..
	 *
	 * @param point 3Dim을 가진 Vertex 
	 * @return 3D world 좌표로 변환된 point
	 */
	public final Vertex to3DScale(Vertex point) {
		// This scales the argument in place and returns the same object, so callers that keep the
		// passed Vertex see it changed.
		point.x *= m_dim.getWidth();
		point.y *= m_dim.getHeight();
		point.z *= m_dim.getDepth();
		return point;
	}
	
	/**
	 * 현재 사용자가 보고 있는 좌표에서의 좌표값을 구한다...
	 *
	 * @param point 3Dim
	 * @return 사용자의 변환된 point
	 */
	public final Vertex getEyesPoint(Vertex point) {
		// Offsets are relative to corner 0 of m_world, so m_world must be set before any screen or
		// eye point is asked for.
		Vertex pt = m_world[0];
		Vertex point2 = new Vertex(pt.x + point.x, pt.y + point.y, pt.z + point.z) ;
		return eyesTransform(point2);
	}
	
	/**
	 * 스크린 상에서의 좌표를 구한다..
	 *
	 * @param point
	 */
	public final java.awt.geom.Point2D.Double getScreenPoint(Vertex point) {
		Vertex point1 = getEyesPoint(point);		
		java.awt.geom.Point2D.Double point2 = screenTransform(point1);
		return new java.awt.geom.Point2D.Double(convertX(point2.getX()), convertY(point2.getY()));
	}
	
    /**
     * 사용자의 시각에서 3D 값을 보내주는 부분..
     * Project a point onto a 2D point of your eyes. It projects a resulting screen point onto screen depending on the viewing direction of yours (o_matrix).
     * @param point The point in 3D world coordinates.
     * @return The 2D point relative to screen.
     */
	public Vertex eyesTransform(Vertex point) {
        // Apply the transformation matrix to the point in world coordinates.
        Vertex pt = new Vertex();
        pt.x = m_matrix.e.v11 * point.x + m_matrix.e.v21 * point.y + m_matrix.e.v31 * point.z;
        pt.y = m_matrix.e.v12 * point.x + m_matrix.e.v22 * point.y + m_matrix.e.v32 * point.z;
        // Only the z row adds the v43 translation, which moves points away from the eye before the
        // perspective divide.
        pt.z = m_matrix.e.v13 * point.x + m_matrix.e.v23 * point.y + m_matrix.e.v33 * point.z + m_matrix.e.v43;
        return pt;
    }

    /**
     * 스크린상의 좌표계가 나와야 하는 부분...
     * Transform a point to a relative point in screen coordinates.
     * Normally just divide x and y by z. Hower, no big different on using another ratio.
     *
     * @param point The relative point on 2D viewing device. It is in 3D coordinates.
     * @return The relative 3D point relative to screen. It is in 3D coordinates.
     */
    
    public java.awt.geom.Point2D.Double screenTransform(Vertex point) {
    	// This divides by z. A point with z equal to zero gives an infinite or NaN coordinate, and
    	// the minus sign flips the axes for screen orientation.
    	double x = -(m_matrix.m_fPerspectiveRatio) * point.x / point.z;
		double y = -(m_matrix.m_fPerspectiveRatio) * point.y / point.z;
		return new java.awt.geom.Point2D.Double(x, y);
	}

    /**
     * Converts x in 3D coordinates to actual X coordinate relative to the client area.
     * @param x The X in 3D coordinate.
     * @return The actual X on Toolkit.
     */
    private double convertX(double x) {
		// This requires m_center and m_imgCenter to be set, since both start as null.
		return Math.round(m_center.x + m_scaleFactorX * x - m_imgCenter.x);
	}
    
    /**
     * Converts y in 3D world coordinates to actual y toolkit coordinates relative to the client area.
     * @param y The y in the world coordinates.
     * @return TK actual Y.
     */
    private double convertY(double y) {
	     // Screen y grows downward, so the scaled y is subtracted, while the image center's y is
	     // added.
	     return Math.round(m_center.y - m_scaleFactorY * y + m_imgCenter.y);
    }

	public int getScrX(int point) {
		// This projects a world corner directly, without the m_world[0] offset that getEyesPoint
		// adds.
		java.awt.geom.Point2D.Double point2 = screenTransform(eyesTransform(m_world[point]));
		return (int) (convertX(point2.getX()));
	}
	
    public int getScrY(int point) {
    	java.awt.geom.Point2D.Double point2 = screenTransform(eyesTransform(m_world[point]));
    	return (int) (convertY(point2.getY()));
    }
	
	/**
	 * 벽면의 Shape를 구한다.
	 *
	 * @param needFront should be not back-wall side.
	 * @return paint할 4개의 포인트로 이루어진 Shape
	 */
	public final Shape getBackgroundWallShape(boolean needFront) {
		int index0, index1, index2, index3;
		if (needFront) {
			index0 = 0;	index1 = 1; index2 = 5; index3 = 4;
		} else {
			index0 = 3; index1 = 2;	index2 = 6; index3 = 7;
		}
		
		GeneralPath gp = new GeneralPath();
		// The corners are traced 0,4,5,1 for the front wall or 3,7,6,2 for the back wall, so each
		// wall is closed as a four-point outline.
		gp.moveTo(getScrX(index0), getScrY(index0));
		gp.lineTo(getScrX(index3), getScrY(index3));
		gp.lineTo(getScrX(index2), getScrY(index2));
		gp.lineTo(getScrX(index1), getScrY(index1));
		gp.closePath();
		return gp;		
	}

	/**
	 * 섹션에 따라서 벽면이 앞쪽인지를 결정한다.
	 *
	 * @return 벽면의 앞부분의 경우에는 true, 벽면의 뒷부분의 경우에는 false
	 */
	public final boolean isFrontBackgroundWall() {		
		boolean frontSide = false;

		// MINOR comes from Section.Minor, which sorts rotation into 45 degree bands numbered 10 to
		// 17. Any other value keeps the default false.
		switch (m_matrix.MINOR) {
		case 12:
		case 13:
		case 14:
		case 15:
			frontSide = true;
			break;
		case 10:
		case 11:
		case 16:
		case 17:
			break;
		}		
		return frontSide;		
	}

	/**
	 * check if the boolean is left side's wall
	 *
	 * @return returns the boolean value of if the cube should be displayed on the left side of the screen
	 */
	public final boolean isLeftSideWall() {
		boolean leftSide = false;

		switch (m_matrix.MINOR) {
		case 10: 
		case 11:
		case 12: 
		case 13:
			leftSide = true; break;
		case 14: 
		case 15:
		case 16: 
		case 17:
			break;
		}
		return leftSide;
	}

	/**
	 * 씩션에 따라서 Vertical축의 라벨이 왼쪽/오른쪽에 있어야 하는지를 결정한다..
	 */
	public final boolean[] getAxisVerticalPos() {		
		// A MINOR outside 10 to 17 leaves both entries false.
		boolean[] pos = new boolean[2];

		switch (m_matrix.MINOR) {
		case 10:
		case 15: pos[0] = false; pos[1] = false; break;
		case 13:
		case 16: pos[0] = false; pos[1] = true; break;
		case 11:
		case 14: pos[0] = true; pos[1] = true; break;
		case 12:
		case 17: pos[0] = true; pos[1] = false; break;
		}
		return pos;
	}

	/**
	 * 씩션에 따라서 Series 축의 라벨이 왼쪽/오른쪽에 있어야 하는지를 결정한다..
	 */
	public final boolean[][] getAxisSeriesPos() {
		// A MINOR outside 10 to 17 leaves all four entries false.
		boolean[][] pos = new boolean[2][2];

		switch (m_matrix.MINOR) {
		case 10: 
		case 11: 
		case 12: 
		case 13:
			pos[0][0] = true; pos[0][1] = true;
			pos[1][0] = false; pos[1][1] = true; break;
		case 14:
		case 17:
			pos[0][0] = false; pos[0][1] = false;
			pos[1][0] = false; pos[1][1] = true; break;
		case 15:
		case 16:
			pos[0][0] = false; pos[0][1] = false;
			pos[1][0] = true; pos[1][1] = false; break;
		}		
		return pos;
	}

	/**
	 * 씩션에 따라서 Horizontal축의 틱이 앞쪽/뒷쪽에 있어야 하는지를 결정한다..
	 */
	public final boolean getTickHorizontalPos() {		
		return isFrontBackgroundWall();
	}

	/**
	 * 씩션에 따라서 Series축의 틱이 벽면의 앞/뒷면에 있어야 하는지를 결정한다..
	 */
	public final boolean getTickSeriesPos() {		
		// The tick side follows the first entry of the series label layout.
		return getAxisSeriesPos()[0][0];
	}

	/**
	 * 씩션에 따라서 Vertical축의 틱이 벽면의 왼쪽에 있어야 하는지를 결정한다..
	 */
	public final boolean isLeftTickLabelOnVerticalAxis() {		
		boolean leftSide = false;

		// Bands alternate, so even MINOR values from 10 to 16 return true and odd values return
		// false.
		switch (m_matrix.MINOR) {
			case 10: 
				leftSide = true; break;
			case 11: 
				break;
			case 12: 
				leftSide = true; break;
			case 13: 
				break;
			case 14: 
				leftSide = true; break;
			case 15: 
				break;
			case 16: 
				leftSide = true; break;
			case 17:
				break;
		}		
		return leftSide;
	}

	/**
	 * data table이 붙어서 그려지는지를 결정한다..
	 */
	public final boolean isDataTableSticked() {
		boolean isStick = false;		

		// Sticking applies only when the projection is not perspective and m_fPhi is not zero. The
		// case labels fall through to an empty default.
		if ( !(m_matrix.m_3DRec.isPerspective() || (m_matrix.m_fPhi == 0)) ) {
			switch (m_matrix.MINOR) {
			case 10:
			case 13:
			case 14:
			case 17:
				isStick = true;
			default:
			}
		}		
		return isStick;		
	}
}
