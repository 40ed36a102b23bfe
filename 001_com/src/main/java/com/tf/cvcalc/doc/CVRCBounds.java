package com.tf.cvcalc.doc;

/**
 * CVRCBounds provides a data structure to represent some sheet range, 
 * with rows and columns and their offsets as short types 
 */
public final class CVRCBounds {
	//For rows
	public int row1;
	public short rowOffset1;
	public int row2;
	public short rowOffset2;
	//columns
	public int col1;
	public short colOffset1;
	public int col2;
	public short colOffset2;

	/**
	 * For each corner the arguments come in row, row offset, column, column offset order, which
	 * differs from the field order.
	 */
	public CVRCBounds(int r1, int r1Offset, int c1, int c1Offset, int r2, 
			int r2Offset, int c2, int c2Offset) {
		row1 = r1;
		// The cast keeps only the low 16 bits, so an offset of 40000 becomes -25536.
		rowOffset1 = (short) r1Offset;
		col1 = c1;
		colOffset1 = (short) c1Offset;
		row2 = r2;
		rowOffset2 = (short) r2Offset;
		col2 = c2;
		colOffset2 = (short) c2Offset;
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("[CVRCBounds] r1:").append(row1).append(" ro1:").append(
				rowOffset1);
		sb.append(" c1:").append(col1).append(" co1:").append(colOffset1);
		sb.append(" r2:").append(row2).append(" ro2:").append(rowOffset2);
		sb.append(" c2:").append(col2).append(" co2:").append(colOffset2);

		return sb.toString();
	}
}
