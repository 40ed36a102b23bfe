/*
 * A spreadsheet row whose option short packs the outline level into bits 0-3, a collapsed flag in
 * 0x0010 and a hidden flag in 0x0020; getSize reports 0 for hidden rows.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.IRowColInfo;

/**
 * A row of a sheet.
 */
public class CVRow extends ARow implements IRowColInfo {

	public CVRow(short height, short flag, boolean defaultFormat) {
		super(height, flag, defaultFormat);
	}

	public CVRow(short height, short flag, boolean defaultFormat,
			int firstCol, int lastCol) {
		super(height, flag, defaultFormat, firstCol, lastCol);
	}

	/*
	 * Creates an empty row; clone() fills it in through copy().
	 */
	public CVRow(CVRow thatClone) {
	}

	public Object clone() {
		CVRow clone = new CVRow(this);
		copy(clone);
		return clone;
	}
	
	final public byte getOutlineLevel() {
        return (byte) (option & 0xf);
	}
	
	/* 
	 * Does nothing at this level.
	 */
	protected void removeCellsInRange(CVRange cr) {
	}

    /* 
     * Does nothing at this level.
     */
    protected void removeCellsInRange(CVRange cr, CVRange result) {
    }

	public final void setOutlineLevel(byte lv) {
	    // lv is ORed in unmasked, so it must be 0 to 15; a value of 16, for example, would also
	    // set the collapsed bit.
	    option = (short) ((option & ~0xf) | lv);
	}
	
	final public boolean isCollapsed() {
        return (option & 0x0010) == 0x0010;
	}

	public final void setCollapsed(boolean c) {
		if (c) {
			option |= 0x0010;
		} else {
			// Clears only the 0x0010 bit; the compound assignment narrows the int result back to
			// short.
			option &= 0xffef;
		}
	}
	
	final public short getSize() {
	    if ((option & 0x0020) == 0x0020) {
	        return 0;
	    } else {
	        return getSizeIgnoreHidden();
	    }
	}

}
