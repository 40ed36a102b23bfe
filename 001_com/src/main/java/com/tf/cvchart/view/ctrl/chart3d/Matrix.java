package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.doc.rec._3DRec;

/**
 * The matrix that is used to transform 3D world coordinates to 2D toolkit coordinates.
 */
public final class Matrix {
	public byte MAJOR;

	/**
	 * MINOR is expected to hold a Section.Minor band from 10 to 17, which the wall and axis
	 * placement methods switch on.
	 */
	public byte MINOR;
	/**
	 * e starts as null and must be set before DrawingCube.eyesTransform is called.
	 */
	public MatrixElements e;
	public double m_fPerspectiveRatio;
	public double m_fPhi, m_fRho, m_fTheta;
	public _3DRec m_3DRec;

	public Matrix(_3DRec m_3DRec) {
		this.m_3DRec = m_3DRec;
	}

	public final boolean isPerspective() {
		return m_3DRec.isPerspective();
	}
}
