package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** The Split menu colors. */
public class MsofbtSplitMenuColors extends MAtom
{
	/**  An MSOCLR that specifies the color for created fills. */
	public long fillColor;

	/** An MSOCLR that specifies the color for created lines. */
	public long lineColor;

	/**  An MSOCLR that specifies the color for created shadows. */
	public long shadowColor;

	/** An MSOCLR that specifies the color for the extrusion. */
	public long _3dColor;

	/**
	 * Create instance of {@link MsofbtSplitMenuColors}.
	 * @param header MHeader
	*/
	public MsofbtSplitMenuColors(MHeader header)
	{
		super(header);
	}

	public Object clone()
	{
		MsofbtSplitMenuColors cloned = new MsofbtSplitMenuColors((MHeader)(getHeader().clone()));

		// All four values are plain longs, so copying the fields makes a fully separate clone.
		cloned.fillColor = fillColor;
		cloned.lineColor = lineColor;
		cloned.shadowColor = shadowColor;
		cloned._3dColor = _3dColor;

		return cloned;
	}
}
