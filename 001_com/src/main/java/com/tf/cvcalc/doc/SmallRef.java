/*
 * A single-cell reference packed into a short row and a byte column. Both corners report that one
 * cell.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Ref;

public class SmallRef extends Ref {
	private short row;
	private byte col;
	
	SmallRef(int r, int c){
		row = (short)r;
		col = (byte)c;
	}

    public final int getRow1 ()
    {
        // Masking undoes sign extension. For example, row 40000 is stored as -25536 and read back
        // as 40000. Columns work the same way up to 255.
        return row & 0xffff;
    }
    
    public final int getCol1 ()
    {
        return col & 0xff;
    }
    
    public final int getRow2 ()
    {
        return row & 0xffff;
    }
    
    public final int getCol2 ()
    {
        return col & 0xff;
    }

}
