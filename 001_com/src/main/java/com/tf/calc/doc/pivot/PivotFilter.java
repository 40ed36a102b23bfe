/*
 * Plain holder of axis, field and subtotal bits plus an integer item list.
 */
package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.List;

public final class PivotFilter  {
	
	public int axisInfo,  fieldInfo;
	public int grbitSbt;
	
	public List<Integer> itemList = new ArrayList<Integer>();

}
