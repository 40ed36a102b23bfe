package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

import java.lang.reflect.Array;

/**  The Dgg record. */
public class MsofbtDgg extends MAtom
{
	/** An unsigned integer that specifies the maximum shape identifier currently used. */
	public long spidMax;

	/**
	 * An unsigned integer that specifies the number of file ID/cluster pairs.
	 */
	public long cidcl;

	/**
	 * An unsigned integer that specifies the total number of shapes saved, which is equal to the number of shape
	 *  records in file.
	 */
	public long cspSaved;

	/**
	 * An unsigned integer that specifies the total number of drawings saved,
	 * which is equal to the number of OfficeArtDg records in file.
	 */
	public long cdgSaved;

	/**
	 * An array of FIDCL structures that specify information about every drawing record.
	 */
	public FIDCL[] fidcl;

	/**
	 * Create instance of {@link MsofbtDgg}.
	 * @param header MHeader
	*/
	public MsofbtDgg(MHeader header)
	{
		super(header);
	}

	public Object clone()
	{
		Object cloned = null;

		// Only a record whose length is exactly 0x18 is copied field by field; any other length
		// goes to the superclass clone.
		if (getRecordLength() == 0x18)
		{
			MsofbtDgg c = new MsofbtDgg((MHeader)(getHeader().clone()));

			c.spidMax = spidMax;
			c.cidcl = cidcl;
			c.cspSaved = cspSaved;
			c.cdgSaved = cdgSaved;

			// The new array has the same length and holds copies of the entries, and Array.getLength
			// throws if fidcl is null.
			c.fidcl = new FIDCL[Array.getLength(fidcl)];
			for (int i = 0; i < c.fidcl.length; i++)
			{
				if (fidcl[i] != null)
				{
					c.fidcl[i] = new FIDCL();
					c.fidcl[i].dgid = fidcl[i].dgid;
					c.fidcl[i].cspidCur = fidcl[i].cspidCur;
				}
			}
			cloned = c;
		}
		else
		{
			cloned = super.clone();
		}

		return cloned;
	}

	/**
	 * The FIDCL class.
	 */
	public static class FIDCL
	{
		/** An unsigned integer that specifies a drawing group ID. */
		public int dgid;
		/** An unsigned integer that specifies the number of shapes saved from this drawing group. */
		public int cspidCur;
	}
}
