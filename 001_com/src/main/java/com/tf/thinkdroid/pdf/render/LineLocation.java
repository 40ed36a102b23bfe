package com.tf.thinkdroid.pdf.render;

/**
 * Where one reflowed line (or image block) lies on the reflow page: its box, its type and the
 * block and line it came from.
 */
public final class LineLocation {
	/**
	 * The corners of the line's box on the reflow page, begin first.
	 */
	public int xBegin;
	public int yBegin;
	public int xEnd;
	public int yEnd;
	public int type;
	public int blockNumber;
	public int lineNumber;

	public LineLocation(int xBegin, int yBegin, int xEnd, int yEnd, int type, int blockNumber, int lineNumber) {
		this.xBegin = xBegin;
		this.yBegin = yBegin;
		this.xEnd = xEnd;
		this.yEnd = yEnd;
		this.type = type;
		this.blockNumber = blockNumber;
		this.lineNumber = lineNumber;
	}
}
