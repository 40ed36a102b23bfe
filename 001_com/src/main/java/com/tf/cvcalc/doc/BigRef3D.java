/*
 * Single-cell counterpart of BigArea3D: BigRef coordinates plus a short external-sheet index,
 * which an IXTIContainer resolves into a sheet span for containment checks.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.IRange;
import com.tf.spreadsheet.doc.IRange3D;
import com.tf.spreadsheet.doc.IXTIContainer;

/**
 * 3D Ref 클래스.
 * XTI(Extern index 외부 인덱스)를 가짐. 
 *
 */
public final class BigRef3D extends BigRef implements IRange3D {

    private short xtiIndex;
    
    BigRef3D(int xtiIndex, int row, int col) {
	super(row, col);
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
     * Both bounds are inclusive, and the container is queried once per bound.
     */
    public final boolean containSheet(int sheetIndex, IXTIContainer xtiContainer) {
	return getFirstSheetIndex(xtiContainer) <= sheetIndex 
		    && sheetIndex <= getLastSheetIndex(xtiContainer);
    }
    
    public final boolean intersects(IRange range) {
	if (range instanceof IRange3D && ((IRange3D) range).getXtiIndex() == xtiIndex) {
	    return super.intersects(range);
	}
	return false;
    }
    
    public final boolean equals(Object range) {

	// Equality needs a 3D range with the same XTI index before the inherited comparison runs, so a
	// plain 2D range is never equal.
	if (range instanceof IRange3D && ((IRange3D) range).getXtiIndex() == xtiIndex) {
	    return super.equals(((IRange3D) range));
	}
	return false;
    }
    
}
