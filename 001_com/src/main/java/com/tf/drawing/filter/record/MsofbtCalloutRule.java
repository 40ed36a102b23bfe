package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** The callout rule: the shape that is a callout. */
public class MsofbtCalloutRule extends MAtom
{
	/** The rule ID. */
	public int ruid = 0;

	/** The ID of the shape the rule applies to. */
	public int spid = 0;

	/**
	 * Create instance of {@link MsofbtCalloutRule}, 8 bytes long.
	 */
	public MsofbtCalloutRule()
	{
		// The header's length, 8 bytes, is the two ints ruid and spid.
		super(new MHeader(0x0000, 0xF017, 0x8));
	}

	public MsofbtCalloutRule(MHeader header)
	{
		super(header);
	}

	/**
	 * The copy gets its own header, and ruid and spid are plain values.
	 */
	public Object clone()
	{
		MsofbtCalloutRule cloned = new MsofbtCalloutRule((MHeader)(getHeader().clone()));
		cloned.ruid = ruid;
		cloned.spid = spid;
		return cloned;
	}
}
