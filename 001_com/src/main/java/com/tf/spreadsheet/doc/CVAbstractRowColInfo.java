/*
 * Stores the size, format index and an option bit field for a row or column. Hidden, collapsed and
 * outline level are read and written through bit masks on option. Hiding keeps the stored size, so
 * that size is reported again once the hidden bit is cleared.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.ICellFormatedObj;

public class CVAbstractRowColInfo implements IRowColInfo {
    protected short size;
    protected short cellFormatIndex;
    /**
     * Bits 0-3 hold the outline level, 0x10 marks collapsed and 0x20 marks hidden.
     */
    protected short option;

    public CVAbstractRowColInfo(short size, short cellFormatIndex) {
        this.size = size;
        this.cellFormatIndex = cellFormatIndex;
        this.option = (short)0;
    }

    public CVAbstractRowColInfo(CVAbstractRowColInfo cvaRowColInfo) {
        this.size = cvaRowColInfo.size;
        this.cellFormatIndex = cvaRowColInfo.cellFormatIndex;
        this.option = cvaRowColInfo.option;
    }

    public final short getSize() {
        // A row or column with the hidden bit set reports size 0; getSizeIgnoreHidden still
        // returns the stored value.
        return (option & 0x20) == 0x20 ?
                (short)0 : size;
    }
    
    public final short getSizeIgnoreHidden() {
        return size;
    }

    public final void setSize(short size) {
        this.size = size;
    }

    @Override
    public final short getCellFormatIndex() {
        return cellFormatIndex;
    }

    public void setCellFormatIndex(short cellFormatIndex) {
        this.cellFormatIndex = cellFormatIndex;
    }

    public final short getOption() {
        return option;
    }

    public final void setOption(short option) {
        this.option = option;
    }

    public final boolean isHidden() {
        // A zero size also counts as hidden even when the 0x20 bit is clear.
        return (option & 0x20) == 0x20 || size == 0;
    }

    public final void setHidden(boolean hidden) {
        if (hidden) {
            option |= 0x20;
        } else {
            option &= ~0x20;
        }
    }

    public final byte getOutlineLevel() {
        return (byte)(option & 0xf);
    }

    public final void setOutlineLevel(byte level) {
        // Only the low four bits are cleared, so level must fit in 0..15 to leave the collapsed
        // and hidden bits as they were.
        option = (short)((option & ~0xf) | level);
    }

    public final boolean isCollapsed() {
        return (option & 0x10) == 0x10;
    }

    public final void setCollapsed(boolean collapsed) {
        if (collapsed) {
            this.option |= 0x10;
        } else {
            option &= ~0x10;
        }
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.util.ICellFormatedObj#clear(short)
     */
    public ICellFormatedObj clear(short defaultCellFormatIndex) {
        // With a default index of 0 and no option bits set, the result is null; any set option bit
        // keeps this object.
        setCellFormatIndex((short)0);
        return isDefault(defaultCellFormatIndex) ? null : this;
    }
    
	public Object clone() {
		return new CVAbstractRowColInfo(this);		
	}

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.util.ICellFormatedObj#isDefault(short)
     */
    public boolean isDefault(short defaultCellFormatIndex) {
        return getCellFormatIndex() == defaultCellFormatIndex && option == 0;
    }
}
