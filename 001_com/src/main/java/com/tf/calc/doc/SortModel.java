package com.tf.calc.doc;

/**
 * SortModel class 
 *
 */
public final class SortModel {
	/** 정렬할 First column item check box state. default true */
	public boolean firstOrder = true;
	/** 정렬할 Second column item check box state. default true */
	public boolean secondOrder = true;
	/** 정렬할 Third column item check box state. default true */
	public boolean thirdOrder = true;
	/** 대소문자 구분을 위한 check box state. default false */
	public boolean matchCase = false;
	/** Horizontal, vertical option 선택을 위한 boolean. default vertical(true) */
	public boolean vertical = true;
	/** Custom list combo box option. default 0 */
	public int customListIndex = 0;	
}
