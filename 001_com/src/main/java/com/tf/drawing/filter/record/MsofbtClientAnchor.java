/*
 * Holds a client anchor's x1, y1, x2, y2 bounds inherited from MsofbtAnchor, and clone copies the
 * header and all four coordinates into a new record.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

/**
 * The client anchor record.
 */
public class MsofbtClientAnchor extends MsofbtAnchor
{
	public MsofbtClientAnchor(MHeader header)
	{
		super(header);
	}

	public MsofbtClientAnchor()
	{
		super(null);
	}

	public Object clone()
	{
		MsofbtClientAnchor cloned = new MsofbtClientAnchor((MHeader)(getHeader().clone()));
		cloned.x1 = x1;
		cloned.x2 = x2;
		cloned.y1 = y1;
		cloned.y2 = y2;
		return cloned;
	}
}
