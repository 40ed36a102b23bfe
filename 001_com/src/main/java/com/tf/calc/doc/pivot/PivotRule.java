/*
 * Plain record of a column and row span, flag bits, a page field index and a filter list.
 */
package com.tf.calc.doc.pivot;

import java.util.List;

public final class PivotRule  {
	public int colFirst, colLast;
	public int rowFirst, rowLast;
	public int isxvd;
	
	public int grbit;
	
	// page field number
	public int iDim;
	public int referType;
	
	public List<PivotFilter> filterList;// sst
}
