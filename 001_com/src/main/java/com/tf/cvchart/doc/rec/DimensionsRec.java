package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * DimensionsRec <br>
 * Indicates the used range of a worksheet, macro sheet, dialog sheet, or Excel 4.0 macro sheet.
 * for Charts
 *
 */
public class DimensionsRec extends Node {
	
	/**
	 * All four bounds start at zero and there are no accessors, so they change only through clone.
	 */
	public DimensionsRec() {
	
	}
	//-------------------------------------------------------------------------
	/**
	 * Clones this DimensionsRec instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		// Copies the bounds as stored; the rule that the first index is at most the last is not
		// enforced.
		DimensionsRec newRec = new DimensionsRec();
		newRec.m_firstColIndex = this.m_firstColIndex;
		newRec.m_firstRowIndex = this.m_firstRowIndex;
		newRec.m_lastColIndex = this.m_lastColIndex;
		newRec.m_lastRowIndex = this.m_lastRowIndex;
		return newRec;
	}	
	
	/**
	 * rwMic (4 bytes): An unsigned integer that specifies the first row that contains a cell with a value in the used range portion of the sheet. This value MUST be less than or equal to rwMac.
	 */
	private int m_firstRowIndex;	
	
	/**
	 * rwMac (4 bytes): An unsigned integer that specifies one more than the final row that contains a cell with a value in the used range portion of the sheet. This value MUST be greater than or equal to rwMic.
	 */
	private int m_lastRowIndex;
	
	/**
	 * colMic (2 bytes): An unsigned integer that specifies the first column that contains a cell with a value in the used range portion of the sheet. This value MUST be less than or equal to colMac.
	 */
	private short m_firstColIndex;
	
	/**
	 * colMac (2 bytes): An unsigned integer that specifies one more than the final column that contains a cell with a value in the used range portion of the sheet. This value MUST be greater than or equal to colMic.
	 */
	private short m_lastColIndex;
	
}
