package com.tf.cvchart.view.ctrl.chart3d;

public final class MatrixElements {
	/**
	 * Only the 3x3 rotation part and a single z translation v43 are stored. Everything else is
	 * treated as zero.
	 */
	public double v11 = 0, v12 = 0, v13 = 0;	// Zero out the elements of the matrix.
	public double v21 = 0, v22 = 0, v23 = 0;
	public double v31 = 0, v32 = 0, v33 = 0;
	public double v43 = 0;
}
