package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * The PosRec record specifies the size and position of a chart element (Pos record, 0x104F).
 * x, y, width and height are read and written as stored; the layouts take x and y in 1/4000
 * of the chart area.
 */
public class PosRec extends Node {

	/** mdTopLt : how the top-left corner is placed. */
	private short recordUsage;

	/** mdBotRt : how the bottom-right corner (or size) is placed. */
	private short autosizeFlag;

	/**
	 * No setter checks the range. The values are kept exactly as given, so a record written back
	 * matches what was read.
	 */
	private int x;
	private int y;
	private int width;
	private int height;

	/**
	 * @param recordUsage	mdTopLt
	 * @param autosizeFlag	mdBotRt
	 */
	public PosRec(short recordUsage, short autosizeFlag) {
		// Position and size stay 0 until they are set.
		this.recordUsage = recordUsage;
		this.autosizeFlag = autosizeFlag;
	}

	public final short getRecordUsage() {
		return recordUsage;
	}

	public final void setRecordUsage(short recordUsage) {
		this.recordUsage = recordUsage;
	}

	public final short getAutosizeFlag() {
		return autosizeFlag;
	}

	public final void setAutosizeFlag(short autosizeFlag) {
		this.autosizeFlag = autosizeFlag;
	}

	public final int getX() {
		return x;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final int getY() {
		return y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Clones this PosRec instance.
	 *
	 * @return a clone of this instance.
	 */
	public Object clone() {
		// Every field is copied here. A field added to the class must be added here too, or clones
		// will lose it.
		PosRec newRec = new PosRec(this.recordUsage, this.autosizeFlag);
		newRec.x = this.x;
		newRec.y = this.y;
		newRec.width = this.width;
		newRec.height = this.height;
		return newRec;
	}
}
