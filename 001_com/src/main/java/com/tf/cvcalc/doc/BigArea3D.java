/*
 * Adds an external-sheet index to BigArea so the rectangle spans sheets; the index is narrowed to
 * short and turned into first and last sheet numbers by an IXTIContainer the caller supplies.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.IRange;
import com.tf.spreadsheet.doc.IRange3D;
import com.tf.spreadsheet.doc.IXTIContainer;

/**
 * 3D Area
 * XTI(Extern index)를 가짐. 
 *
 */
public final class BigArea3D extends BigArea implements IRange3D {

    private short xtiIndex;
    
    BigArea3D(int xtiIndex, int row1, int col1, int row2, int col2) {
	super(row1, col1, row2, col2);
	this.xtiIndex = (short) xtiIndex;
    }

    public final short getXtiIndex() {
        return xtiIndex;
    }
    
    public final int getFirstSheetIndex(IXTIContainer xtiContainer) {
	return xtiContainer.getFirstSheetIndex(xtiIndex);
    }

    public final int getLastSheetIndex(IXTIContainer xtiContainer) {
	return xtiContainer.getLastSheetIndex(xtiIndex);
    }

    /**
     * Both bounds are inclusive, e.g. a span of 2..4 accepts sheets 2, 3 and 4.
     */
    public final boolean containSheet(int sheetIndex, IXTIContainer xtiContainer) {
	return getFirstSheetIndex(xtiContainer) <= sheetIndex 
		    && sheetIndex <= getLastSheetIndex(xtiContainer);
    }
    
    public final boolean intersects(IRange range) {
	// A range without an XTI index, or with a different one, never intersects; only on a match is
	// the 2D test applied.
	if (range instanceof IRange3D && ((IRange3D) range).getXtiIndex() == xtiIndex) {
	    return super.intersects(range);
	}
	return false;
    }
    
    public final boolean equals(Object range) {

	if (range instanceof IRange3D && ((IRange3D) range).getXtiIndex() == xtiIndex) {
	    return super.equals(((IRange3D) range));
	}
	return false;
    }
    
}
