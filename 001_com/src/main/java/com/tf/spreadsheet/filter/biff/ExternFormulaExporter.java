/*
 * Specializes FormulaExporter to write 3-D reference tokens for external formulas. It swaps the
 * stored index into the book's XTI table for that entry's first and last tab indexes, then writes
 * the cell or area part. In BIFF7 mode each such token also gets a leading -1 short, and m_nIndex
 * moves 8 further.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVXTI;

public final class ExternFormulaExporter extends FormulaExporter
{

    public ExternFormulaExporter(boolean isBiff7, ABook book)
    {
        super(isBiff7, book);
    }

    protected final void writePtgArea3d()
        throws Exception
    {
        // The stored short indexes the book's XTI manager, and the entry's first and last tab
        // numbers replace it in the output.
        int i = readShort();
        CVXTI cvxti = (CVXTI)getBook().m_xtiMgr.get(i);
        int index1st = cvxti.getIndexTabFirst();
        int index2nd = cvxti.getIndexTabLast();
        int row1st = readInt();
        int row2nd = readInt();
        int col1st = readInt();
        int col2nd = readInt();
        // The flags are named by read order, not meaning: each is taken from the value it tests.
        // The write call below pairs both row flags with the rows and both column flags with the
        // columns.
        boolean rel1st = isRelative(row1st);
        boolean rel2nd = isRelative(col1st);
        boolean rel3rd = isRelative(row2nd);
        boolean rel4th = isRelative(col2nd);
        if(m_Biff7)
        {
            write((short)-1);
            m_nIndex += 8;
        }
        write((short)index1st);
        write((short)index2nd);
        write(row1st, row2nd, rel1st, rel3rd, col1st, col2nd, rel2nd, rel4th);
    }

    protected final void writePtgRef3d()
        throws Exception
    {
        int i = readShort();

        getBook().m_SupBookMgr.get(this.supbookIndex);
        CVXTI cvxti = (CVXTI)book.m_xtiMgr.get(i);
        int index = cvxti.getIndexTabFirst();
        int index2 = cvxti.getIndexTabLast();

        int i2 = readInt();
        int i3 = readInt();
        boolean flag1 = isRelative(i2);
        boolean flag2 = isRelative(i3);
        // In BIFF7 mode a -1 short is written and m_nIndex is advanced by 8 here as well, as in
        // writePtgArea3d.
        if(m_Biff7)
        {
            write((short)-1);
            m_nIndex += 8;
        }
        
        write((short)index);
        write((short)index2);
        write(i2, i3, flag1, flag2);
    }
    
    /**
     * The value is narrowed to short, so anything above 32767 wraps to a negative number.
     */
    public final void setSupbookIndex(int supbookIndex)
    {
        this.supbookIndex = (short)supbookIndex;
    }
    
    private short supbookIndex;
}
