package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * The FrameRec record specifies the border style for a frame that is in a chart group. 
 * A FrameRec record specifies the border style for the entire frame. 
 * Subsequent formatting for the line color and visual effects of the frame is specified in a GelFrame record.
 */
public class FrameRec extends Node {
	
	/** A general frame without border. */
	public static short FRMAE_NOBORDER_GENERAL = 0x0000;

	/** This frame includes Shadow field. */
	public static short FRAME_HAS_SHADOW = 0x0004;
	
	/**
	 * Creates a general frame with auto size and auto position.
	 */
	public FrameRec() {
		// Type 0 with auto size and auto position; the two flags end up true whatever is passed.
		this(FRMAE_NOBORDER_GENERAL,true,true);
	}
	
	/**
	 * @param type	same with grbit
	 * 0x0000 A general frame
	 * 0x0001 frBlackBorder
	 * 0x0002 frAutoBorder
	 * @param isAutoSize ignored, auto size is always enabled
	 * @param isAutoPosition ignored, auto position is always enabled
	 */
	private FrameRec(short type,boolean isAutoSize,boolean isAutoPosition) {
		// Both auto flags are forced true and the constructor arguments are ignored.
		this.type = type;
		this.isAutoSize = true;
		this.isAutoPosition = true;
	}
	
	public final short getFrameBorderType() {
		return this.type;
	}

	public final void setFrameBorderType(short newValue) {
		this.type = newValue;
	}
	
	/**
	 * Bit 0 is auto size and bit 1 is auto position, so the defaults give 0x0003.
	 */
	public final short getOptionFlag()
	{
		short grbit = 0;
		grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 1, this.isAutoSize);
		grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 2, this.isAutoPosition);
		return grbit;
	}
	
	/**
	 * Only this method can set either auto flag to false; bits above 1 are dropped.
	 */
	public final void setOptionFlag(short grbit) {
		this.isAutoPosition = CVDocChartMathUtils.isMaskValue(grbit, (short) 2, 1);	
		this.isAutoSize = CVDocChartMathUtils.isMaskValue(grbit, (short) 1, 0);	
	}
	
	/**
	 * The argument is ignored and the flag is always set to true.
	 */
	public final void setAutoSize(boolean auto) {
		this.isAutoSize = true;
	}
	
	/**
	 * The argument is ignored and the flag is always set to true.
	 */
	public final void setAutoPosition(boolean auto) {
		this.isAutoPosition = true;
	}	

	/**
	 * Frame Border Type (2 bytes): MUST be one of the following values:
	 * 0000H A general frame 
	 * 0001H fBlackBorder
	 * 0002H fAutoBorder
	 */
	private short type;
	
	/**
	 * grbit auto size
	 */
	private boolean isAutoSize;
	
	/**
	 * grbit auto position
	 */
	private boolean isAutoPosition;
	
	//-------------------------------------------------------------------------
	/**
	 * Clones this FrameRec instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		// Copying after construction keeps any false flags that setOptionFlag set.
		FrameRec newRec = new FrameRec();
		newRec.type = this.type;
		newRec.isAutoSize = this.isAutoSize;
		newRec.isAutoPosition = this.isAutoPosition;
		return newRec;
	}	
}
