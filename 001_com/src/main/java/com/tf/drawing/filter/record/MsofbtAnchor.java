package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * The base of the anchor records (group, client and child anchors). A record read from a file
 * keeps its bytes in m_anchor, whose layout depends on the application; a record made for writing
 * gives its rectangle in x1, y1, x2, y2.
 */
public abstract class MsofbtAnchor extends MRecord
{
	/** The left edge. */
	public int x1;

	/** The top edge. */
	public int y1;

	/** The right edge. */
	public int x2;

	/** The bottom edge. */
	public int y2;

	/** The bytes of the anchor as read, or as the application builds them. */
	public byte[] m_anchor;

	/** Set when the anchor of a master shape is written back as it was read. */
	public boolean masterShape = false;

	/**
	 * When m_anchor is set, RecordWriter writes it in place of x1, y1, x2, y2, so it must be null
	 * for the rectangle to be written.
	 */
	public MsofbtAnchor(MHeader header)
	{
		super(header);
	}
}
