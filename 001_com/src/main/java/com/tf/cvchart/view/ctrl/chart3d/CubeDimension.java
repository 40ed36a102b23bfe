package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

import java.awt.Rectangle;

/**
 * 3차원 차트에서 사용하는 cube의 크기와 화면상의 영역 정보를 갖는다.
 */
public final class CubeDimension {
	public AxisGroup m_groupView;
    
    /**
     * The cube's size in 3D world coordinates. These are place hold values until new value is determined.
     */
	public Vertex m_cubeSize = new Vertex();

    /**
     * The drawing area's dimensions in screen coordinates.
     */
	public Rectangle m_bounds = new Rectangle();

	/**
	 * constructor
	 */
	private CubeDimension() {
	}
	
	/**
	 * The private constructor runs first so the field initializers for m_cubeSize and m_bounds are
	 * in place before the axis group is stored.
	 */
	public CubeDimension(AxisGroup avoAxis) {
		this();
		m_groupView = avoAxis;
	}

    /**
     * Returns a copy of the cube size whose components are negated where the matching flag is false.
     *
     * @return The switched cube size
     */
	public Vertex switchedPoint(boolean bX, boolean bY, boolean bZ) {
		// The result is a new Vertex, so negating components never changes m_cubeSize.
		Vertex dest = new Vertex(m_cubeSize);
		if (!bX) dest.x = -dest.x;
		if (!bY) dest.y = -dest.y;
		if (!bZ) dest.z = -dest.z;
		return dest;
	}
	
	/**
	 * get Cube Width
	 */
	public final double getWidth() {
		// m_cubeSize holds half-extents, so the full width is twice x; getHeight and getDepth
		// double y and z the same way. Example: x = 1.5 gives a width of 3.0.
		return m_cubeSize.x * 2;
	}

	/**
	 * get Cube Height
	 */
	public final double getHeight() {
		return m_cubeSize.y * 2;
	}
	
	/**
	 * get cube's depth
	 */
	public final double getDepth() {
		return m_cubeSize.z * 2;
	}

    /**
     * Returns a printable representation of this Object.
     * @return A printable representation of this Object.
     */
    @Override
    public final String toString() {
        return new String("CubeDimension X : " + m_cubeSize.x + ", Y : " + m_cubeSize.y + ", Z : " + m_cubeSize.z);
    }
}
