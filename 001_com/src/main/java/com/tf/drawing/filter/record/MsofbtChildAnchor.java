package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

/**
 * The child anchor record: the rectangle of a shape inside a group, in the group's coordinates.
 */
public class MsofbtChildAnchor extends MsofbtAnchor
{
	public MsofbtChildAnchor(MHeader header)
	{
		super(header);
	}

	public MsofbtChildAnchor()
	{
		super(null);
	}

	/**
	 * m_anchor is cloned when set, while masterShape is the same reference in the copy and the
	 * original.
	 */
	public Object clone()
	{
		MsofbtChildAnchor cloned = new MsofbtChildAnchor((MHeader)(getHeader().clone()));
		cloned.x1 = x1;
		cloned.x2 = x2;
		cloned.y1 = y1;
		cloned.y2 = y2;
		cloned.m_anchor = m_anchor != null ? m_anchor.clone() : null;
		cloned.masterShape = masterShape;
		return cloned;
	}
}
