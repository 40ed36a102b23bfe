/*
 * Converts 3-D area and 3-D cell references from an incoming formula token stream into the output
 * form, overriding two writers of CVFormulaImporter. Each method reads the operand fields with the
 * inherited readers. It then resolves a sheet reference index and writes it as a 16-bit value,
 * followed by the row and column through writeRow and writeCol. In the BIFF7 layout the
 * relative-row and relative-column flags sit in bits 15 and 14 of the row word. In the other
 * layout they sit in the column word.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.ABook;

final public class CVExternFormulaImporter extends CVFormulaImporter {
    /**
     * Passed as the first argument to the xti manager lookup in both non-BIFF7 branches.
     */
    private int supBookIndex;
    

    public CVExternFormulaImporter(ABook book, boolean isBiff7) {
        super(book, isBiff7);
    }

    

	@Override
	protected final void writePtgArea3d() throws Exception {

        int firstrw, firstcol, lastrw, lastcol;
        int index_xti, clfirst_rw_relative, cl_first_col_relative, clLast_rw_relative, clLastcol_relative;

        if( m_isBiff7 ){            
            int isw00_00, iwbix, isw00_03;
            
            // The eight skipped bytes between the first word and iwbix are not used.
            isw00_00 = readShort(); 

            skip(8); 

            iwbix = readShort();   
            isw00_03 = readShort();

            firstrw = readRow();
            lastrw  = readRow();
            
            firstcol = readCol();
            lastcol  = readCol();

            index_xti = convertExSheetIndex(isw00_00, iwbix, isw00_03);

            // Flags must be taken before the row is masked to 14 bits. For example, 0xC005 gives
            // row-relative 1, column-relative 1 and row 5.
            clLast_rw_relative = (0x8000&lastrw)  >> 15;
            cl_first_col_relative = (firstrw&0x4000) >> 14;

            clfirst_rw_relative = (0x8000&firstrw) >> 15;
            firstrw = firstrw & 0x3fff;

            clLastcol_relative = (lastrw&0x4000) >> 14;
            lastrw = lastrw & 0x3fff;

        } else {
            
            int externSheetIndex = readShort();
            
            int sheetnof1 = readShort();
            
            firstrw = readRow();
            lastrw  = readRow();
            
            firstcol = readCol();
            lastcol  = readCol();
            
            // Maps the extern-sheet index and sheet number to an xti index.
            index_xti =  m_book.m_xtiMgr.getIndexOf(supBookIndex, externSheetIndex, sheetnof1);
            
            // Here the flags live in the column words, and the column keeps only its low 8 bits.
            // For example, 0x8003 gives row-relative 1, column-relative 0 and column 3.
            clLast_rw_relative = (0x8000&lastcol)  >> 15;
            cl_first_col_relative = (firstcol&0x4000) >> 14;
            clfirst_rw_relative = (0x8000&firstcol) >> 15;            
            firstcol = firstcol & 0xff;            
            clLastcol_relative = (lastcol&0x4000) >> 14;
            lastcol = lastcol & 0xff;
        }

        // The xti index is written as a 16-bit value before the row and column pairs.
        write((short) index_xti);
        writeRow(firstrw, clfirst_rw_relative, lastrw, clLast_rw_relative);
        writeCol(firstcol, cl_first_col_relative, lastcol, clLastcol_relative);
    }

    @Override
    protected final void writePtgRef3d() throws Exception {

        int rw, col;
        int index_xti;
        int rwrel, colrel;

        if( m_isBiff7 ){

            
            int isw00_00 = readShort();
            skip(8);
            int iwbix = readShort();
            int isw00_03 = readShort();
            int rwcol = readRow();

            col = readCol();
            // The row word carries both flags in bits 15 and 14, so only bits 0 to 13 form the
            // row.
            rw = rwcol & 0x3fff;

            index_xti = convertExSheetIndex(isw00_00, iwbix, isw00_03);

            rwrel  = (0x8000&rwcol) >> 15;
            colrel = (rwcol&0x4000) >> 14;
        } else {

            int externSheetIndex = readShort();
            
            int sheetnof1 = readShort();
            rw = readRow();

            col = readCol();
            
            index_xti =  m_book.m_xtiMgr.getIndexOf(supBookIndex, externSheetIndex, sheetnof1);

            // Flags are read from the column word before it is masked to 8 bits.
            rwrel  = (0x8000&col) >> 15;
            colrel = (col&0x4000) >> 14;

            col = col & 0xff;
        }

        write((short) index_xti);
        writeRow(rw, rwrel);
        writeCol(col, colrel);
    }
}
