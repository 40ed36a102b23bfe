package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Record holding an axis index and the axis position and size. Every field is a primitive, so
 * clone copies each one by value.
 */
public class AxisParentRec extends Node {
	/**
	 * Only 0x00, 0x01 and 0x04 are meant for this document, but the setter stores any short
	 * unchecked.
	 */
	public final short getAxisIndex() {
		return m_sAxisIndex;
	}

	public final void setAxisIndex(short value) {
		m_sAxisIndex = value;
	}

	public final int getX() {
		return m_nX;
	}

	public final void setX(int X) {
		m_nX = X;
	}

	public final int getY() {
		return m_nY;
	}

	public final void setY(int Y) {
		m_nY = Y;
	}

	public final int getXLength() {
		return m_nXLength;
	}

	public final void setXLength(int XLength) {
		m_nXLength = XLength;
	}

	public final int getYLength() {
		return m_nYLength;
	}

	public final void setYLength(int YLength) {
		m_nYLength = YLength;
	}
	
    /**
     * m_sAxisIndex
     * 
     * The axis type. Can be one of the following values:
     * 00h - Primary X-axis
     * 01H - Primary Y-axis
     * 02H - Secondary X-axis(not supported in cvdoc)
     * 03H - Secondary Y-axis (not supported in cvdoc)
     * 04H - Z(series) axis
     */
	private short m_sAxisIndex;
	
	/** position and size of the axis */
	private int m_nX;
	/**
	 * The position and size fields are plain ints with no unit or range check; callers own their
	 * meaning.
	 */
	private int m_nY;
	private int m_nXLength;
	private int m_nYLength;
    
    /**
	 * Clones this AxisParentRec instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		// The no-arg constructor leaves every field zero, so each one must be copied here or the
		// clone keeps a zero.
		AxisParentRec newRec = new AxisParentRec();
		newRec.m_sAxisIndex = this.m_sAxisIndex;
		newRec.m_nX = m_nX;
		newRec.m_nY = m_nY;
        newRec.m_nXLength = this.m_nXLength;
		newRec.m_nYLength = this.m_nYLength;
		return newRec;
	}	
}
