package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * <code> ChartRec </code> record specifies chart position and size in relative units.
 */
public class ChartRec extends Node {
	/**
	 * Chart position and size in relative units. The values are stored unchecked, so a negative or
	 * zero size is accepted.
	 */
	public final int getX() {
		return m_nX;
	}

	public final void setX(int newValue) {
		this.m_nX = newValue;
	}

	public final int getY() {
		return m_nY;
	}

	public final void setY(int newValue) {
		this.m_nY = newValue;
	}

	public final int getWidth() {
		return m_nWidth;
	}

	public final void setWidth(int newValue) {
		this.m_nWidth = newValue;
	}

	public final int getHeight() {
		return m_nHeight;
	}

	public final void setHeight(int newValue) {
		this.m_nHeight = newValue;
	}

	/**
	 * The x-position of the upper-left corner of the chart in a relative unit.
	 */
	private int m_nX;

	/**
	 * The y-position of the upper-left corner of the chart in a relative unit.
	 */
	private int m_nY;

	/**
	 * The chart's width as a relative unit.
	 */
	private int m_nWidth;

	/**
	 * The chart's height as a relative unit.
	 */
	private int m_nHeight;	
	//-------------------------------------------------------------------------
	/**
	 * Clones this ChartRec instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		// The four ints are all the state this record keeps, so copying them is a full copy.
		ChartRec newRec = new ChartRec();
		newRec.m_nX = m_nX;
		newRec.m_nY = m_nY;
		newRec.m_nWidth = m_nWidth;
		newRec.m_nHeight = m_nHeight;
		return newRec;
	}	
}
