package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** The arc rule: the shape that is an arc. */
public class MsofbtArcRule extends MAtom
{
	/** The rule ID. */
	public int ruid = 0;

	/** The ID of the shape the rule applies to. */
	public int spid = 0;

	/**
	 * Create instance of {@link MsofbtArcRule}, 8 bytes long.
	 */
	public MsofbtArcRule()
	{
		// Version 0, type 0xF014, length 8: the two 32-bit fields ruid and spid.
		super(new MHeader(0x0000, 0xF014, 0x8));
	}

	public MsofbtArcRule(MHeader header)
	{
		super(header);
	}

	public Object clone()
	{
		// The header is cloned so that changing the copy's length leaves this record unchanged.
		MsofbtArcRule cloned = new MsofbtArcRule((MHeader)(getHeader().clone()));
		cloned.ruid = ruid;
		cloned.spid = spid;
		return cloned;
	}
}
