package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * SERIES Record
 */
public class SeriesRec extends Node {

	/**
	 * Category data type
	 */
	private short categoryType = 0x1;
	/**
	 * Value data type
	 */
	private short valueType;
	/**
	 * Length of category data
	 */
	private short categoryCount;
	/**
	 * Length of value data
	 */
	private short valueCount;
	/**
	 * Bubble data type
	 */
	private short bubbleType = 0x1;
	/**
	 * Length of bubble data
	 */
	private short bubbleCount;

	/**
	 * @see categoryType
	 */
	public final short getCategoryType() {
		return categoryType;
	}

	/**
	 * @see categoryType
	 */
	public final void setCategoryType(short n) {
		categoryType = n;
	}

	/**
	 * @see valueType
	 */
	public final short getValueType() {
		return valueType;
	}

	/**
	 * @see valueType
	 */
	public final void setValueType(short n) {
		valueType = n;
	}

	/**
	 * @see categoryCount
	 */
	public final short getCategoryCount() {
		return categoryCount;
	}

	/**
	 * @see categoryCount
	 */
	public final void setCategoryCount(short n) {
		categoryCount = n;
	}

	/**
	 * @see valueCount
	 */
	public final short getValueCount() {
		return valueCount;
	}

	/**
	 * @see valueCount
	 */
	public final void setValueCount(short n) {
		valueCount = n;
	}

	/**
	 * @see bubbleType
	 */
	public final short getBubbleType() {
		return bubbleType;
	}

	/**
	 * @see bubbleType
	 */
	public final void setBubbleType(short n) {
		bubbleType = n;
	}

	/**
	 * @see bubbleCount
	 */
	public final short getBubbleCount() {
		return bubbleCount;
	}

	/**
	 * @see bubbleCount
	 */
	public final void setBubbleCount(short n) {
		bubbleCount = n;
	}

	/**
	 * Sets all six fields in one call; note the order of the arguments: category, then value, then
	 * bubble, each as type then count.
	 */
	public final void setNewValue(short btnCategoryType, short btnCategoryCount,
			short btnValueType, short btnValueCount, short btnBubbleType,
			short btnBubbleCount) {
		categoryType = btnCategoryType;
		categoryCount = btnCategoryCount;
		valueType = btnValueType;
		valueCount = btnValueCount;
		bubbleType = btnBubbleType;
		bubbleCount = btnBubbleCount;
	}

	/**
	 * Copies all six fields; they are primitives, so nothing is shared.
	 */
	public Object clone() {
		SeriesRec s = new SeriesRec();

		s.categoryType = categoryType;
		s.valueType = valueType;
		s.categoryCount = categoryCount;
		s.valueCount = valueCount;
		s.bubbleType = bubbleType;
		s.bubbleCount = bubbleCount;
		return s;
	}

}
