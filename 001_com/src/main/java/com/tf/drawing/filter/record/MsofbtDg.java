package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 *  The Dg record.
 */
public class MsofbtDg extends MAtom
{
	/**
	 * An unsigned integer that specifies the number of shapes in the drawing, plus one.
	 */
	public long csp;

	/** An unsigned integer that specifies the most recently used shape identifier in the drawing. */
	public long spidCur;

	/**
	 * Create instance of {@link MsofbtDg}.
	 * @param header MHeader
	*/
	public MsofbtDg(MHeader header)
	{
		super(header);
	}

	/**
	 * Create instance of {@link MsofbtDg}.
	 */
	public MsofbtDg()
	{
		super(null);
	}

	public Object clone()
	{
		// This needs a non-null header, so a record built with the no-argument constructor throws
		// here.
		MsofbtDg cloned = new MsofbtDg((MHeader)(getHeader().clone()));

		// The counts are stored as long so the unsigned 32-bit values keep their full range.
		cloned.csp = csp;
		cloned.spidCur = spidCur;

		return cloned;
	}
}
