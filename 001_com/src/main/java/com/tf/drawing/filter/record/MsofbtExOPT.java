package com.tf.drawing.filter.record;

import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MHeader;
import com.seltatec.io.DocumentSession;

/**
 * Representation of MsofbtExOPT.
 */
public class MsofbtExOPT extends MsofbtOPT
{
	/**
	 * Create instance of {@link MsofbtExOPT}.
	 * @param header the header of MRecord
	 * @param session the document session
	 */
	public MsofbtExOPT(MHeader header, DocumentSession session)
	{
		super(header, session);
	}
	
	/**
	 * Create an MsofbtExOPT using default values.
	 * @param session the document session
	 */
	public MsofbtExOPT(DocumentSession session)
	{
		// The default header uses record type 0xF122, which is the only thing that sets this
		// record apart from MsofbtOPT.
		super(DFUtil.createHeader(0xF122), session);
	}
	
}
