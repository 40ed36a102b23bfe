/*
 * Plain holder of two int values and a growing list of pivot pairs.
 */
package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.List;

public final class PivotName {

	public int ifdb;
	public int grbit;
	
	public List<PivotPair> pairList = new ArrayList<PivotPair>();	
}
