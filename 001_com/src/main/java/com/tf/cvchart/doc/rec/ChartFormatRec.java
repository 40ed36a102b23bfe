package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * Chart Format record.
 */
public class ChartFormatRec extends Node {
	/**
	 * Only this constructor creates the 16-byte reserved array. The two-argument constructor, and
	 * so clone, leave it null.
	 */
	public ChartFormatRec() {
		m_btayReserved = new byte[16];
	}
	/**
	 * grbit is stored as given, reserved bits included; only bit 0 (varyColor) is read by this
	 * class.
	 */
	public ChartFormatRec( short grbit, short drawOrder) {
		this.grbit = grbit;
		this.drawOrder = drawOrder;
	}
	public final short getOptionFlag() {
		return this.grbit;
	}
	
	public final short getDrawOrder() {
		return this.drawOrder;
	}

	public final void setDrawOrder(short order) {
		this.drawOrder = order;
	}
	
	public final boolean isVaryColor()
	{
		return CVDocChartMathUtils.isMaskValue(grbit, (short) 1, 0);
	}

	public final void setVaryColor(boolean varyColor)
	{
		// Changes bit 0 only and leaves the other grbit bits as they are.
		grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 1, varyColor);
	}	
	
	
	/**
	 * grBit (2 bytes): An unsigned integer that specifies the plot area format's option flags.<br>
	 * 0 varyColor (1 bit): A bit that specifies whether data points are displayed automatically in varied colors. A value of zero 
	 * specifies that all data points are displayed in a single color. 
	 * A value of one specifies that data points are displayed automatically in varied colors.<br>
	 * 1-15 Reserved (15 bits): Undefined and MUST be set to zero. MUST be ignored.
	 */
	private short grbit;
	
	/**
	 * Reserved, 16 bytes.
	 */
	private byte []m_btayReserved;
	
	/**
	 * cDrawOrders (2 bytes): An unsigned integer that specifies the drawing order of chart sheet 
	 * elements in the specified chart group.<br>
	 * 0x0000 The chart canvas is drawn in front of the chart sheet elements. 
	 * The chart sheet elements have equal z-ordering among elements.<br>
	 * 0x0001 - 
	 * 0xFFFF Specifies that drawing order is irrelevant. 
	 */
	private short drawOrder;	
	//-------------------------------------------------------------------------
	/**
	 * Clones this ChartFormatRec instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		// The reserved array is not carried over, so the clone's reserved field is null.
		ChartFormatRec newRec = new ChartFormatRec(grbit, drawOrder);
		return newRec;
	}	
}
