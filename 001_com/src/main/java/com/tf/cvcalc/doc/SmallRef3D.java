/*
 * Adds an index to SmallRef that an IXTIContainer supplied by the caller resolves to a first and
 * last sheet. Intersection and equality first require the other range to be an IRange3D with the
 * same index, and only then defer to the base reference checks.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.IRange;
import com.tf.spreadsheet.doc.IRange3D;
import com.tf.spreadsheet.doc.IXTIContainer;

public final class SmallRef3D extends SmallRef implements IRange3D {
	
	private short xtiIndex;

	SmallRef3D(int xti, int r, int c) {
		super(r, c);
		// Cast to short, so values outside the short range are truncated.
		xtiIndex = (short)xti;
	}

	public final short getXtiIndex()
	{
		return xtiIndex;
	}
	
    public final int getFirstSheetIndex(IXTIContainer xti)
    {
        return xti.getFirstSheetIndex(xtiIndex);
    }
    
    public final int getLastSheetIndex(IXTIContainer xti)
    {
        return xti.getLastSheetIndex(xtiIndex); 
    }

	public final boolean containSheet(int sheetIdx,  IXTIContainer xti)
	{
		// The sheet range is inclusive. For example, with first 2 and last 4, sheet 4 is contained
		// and sheet 5 is not.
		return getFirstSheetIndex(xti) <= sheetIdx && sheetIdx <= getLastSheetIndex(xti);
	}
	
	public final boolean intersects(IRange r) {
		// A range without the same index, including any plain 2D range, never intersects.
		if(r instanceof IRange3D && (((IRange3D)r).getXtiIndex() == xtiIndex))
			return super.intersects(r);
		return false;
	}
	
	/**
	 * A SmallRef3D is equal to another SmallRef3D only if
	 * their XtiIndexes and their spreadsheet references are all equal.
	 */
	public final boolean equals(Object obj)
	{
		if ((obj instanceof IRange3D) && ((IRange3D)obj).getXtiIndex() == xtiIndex)
		{
			return super.equals((IRange3D)obj);
		}
		return false;
	}
}
