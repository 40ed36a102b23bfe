/*
 * Holds a group's x1, y1, x2, y2 bounds through MsofbtAnchor; the header constructor fixes the
 * length at 16 bytes, and clone copies the header and coordinates.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

/**
 *  The Spgr record.
 */
public class MsofbtSpgr extends MsofbtAnchor
{
	/**
	 *
	 * @param header MHeader
	 */
	public MsofbtSpgr(MHeader header)
	{
		super(header);
		setRecordLength(0x10);
	}

	public MsofbtSpgr()
	{
		super(null);
	}

	public Object clone()
	{
		MsofbtSpgr cloned = new MsofbtSpgr((MHeader)(getHeader().clone()));

		cloned.x1 = x1;
		cloned.x2 = x2;
		cloned.y1 = y1;
		cloned.y2 = y2;

		return cloned;
	}
}
