/*
 * Translates one BIFF formula token stream, in either the BIFF7 or BIFF8 layout, into the book's
 * internal formula bytes. A getParsedExpr overload points the inherited read cursor at the source
 * bytes, reserves two leading bytes in the output and fixes where the tokens end. parseExpr then
 * reads each token header and copies or rewrites its operands, moving the relative flags of
 * references into bit 31 and mapping sheet and external-name indexes through the book's XTI and
 * SupBook managers. Array and memory-area tokens are noted in order in contents, and their
 * trailing data, which follows the token stream, is converted after the loop. The index lists set
 * through the setters must be filled before a BIFF7 formula that uses 3-D references or external
 * names is parsed.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.formula.PtgManager;
import com.tf.spreadsheet.doc.formula.PtgTokens;
import com.tf.spreadsheet.filter.FormulaRWriter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CVFormulaImporter extends FormulaRWriter implements PtgTokens {

    /**
     * BIFF7 external-name reference index that marks the VBA function sheet; -1 until
     * setVbaSheetIndex is called, and it is compared with the token's reference index minus one.
     */
    private int vbaSheetIndex = -1;
    /**
     * Maps a zero-based BIFF7 add-in name index, by list position, to the name index written into
     * the parsed formula; filled in order by addAddinIndex.
     */
    private ArrayList addinIndex = new ArrayList();
    /**
     * Maps a zero-based BIFF7 VBA name index, by list position, to the name index written out;
     * filled in order by addVbaIndex.
     */
    private ArrayList vbaIndex = new ArrayList();
    /**
     * Position i holds the book's XTI index for BIFF7 external sheet index i + 1; read only by
     * convertExSheetIndex.
     */
    private ArrayList m_exSheetIndexList = new ArrayList();
    protected ABook m_book;
    /**
     * Kinds of tokens whose trailing data follows the token stream, in token order: "array" for
     * constant arrays and "region" for memory areas; cleared after each parse, including failed
     * ones.
     */
    private List<String> contents;
    boolean m_isBiff7;
    private ASheet m_sheet;
    private boolean m_isNameFormula;
    /** the end of the record, past which the constants of arrays are not read */
    private int m_nEndOffset;

    public CVFormulaImporter(ABook book, boolean isBiff7) {
        m_book = book;
        m_isBiff7 = isBiff7;
        contents = new ArrayList(3);
    }

    /**
     * m_book is taken from the sheet, so sheet must not be null here.
     */
    public CVFormulaImporter(ASheet sheet, boolean isBiff7) {
        m_isBiff7 = isBiff7;

        m_sheet = sheet;
        m_book = m_sheet.getBook();
        contents = new ArrayList(3);
    }

    public final void setVbaSheetIndex(int idx) {
        vbaSheetIndex = idx;
    }

    public final void addAddinIndex(int idx) {
        addinIndex.add(new Integer(idx));
    }

    public final void addVbaIndex(int idx) {
        vbaIndex.add(new Integer(idx));
    }

    public final void setExSheetIndexList(ArrayList arrayList) {
        m_exSheetIndexList = arrayList;
    }

    @Override
    public int readRow() {
        int row = readShort();

        // A negative row is only logged; it is still returned unchanged.
        if (row < 0) {
            TFLog.trace(TFLog.Category.CALC, "CVFormulaParser::Row is NEGATIVE ");
        }

        return row;
    }

    @Override
    public int readCol() {
        // BIFF7 stores a column in one byte and keeps its relative flags in the row word; BIFF8
        // uses two bytes that hold the column and both flags.
        return m_isBiff7 ? readByte() : readShort();
    }

    /**
     * Writes the row as a full int, with bit 31 set when i2b reports the relation flag as set;
     * e.g. row 4 with a relative flag gives 0x80000004.
     */
    protected final void writeRow(int row, int relation) {
        int value = row;

        if (i2b(relation)) {
            value |= 0x80000000;
        }

        write(value);
    }

    protected final void writeRow(int firstRow, int firstRel, int lastRow, int lastRel) {
        writeRow(firstRow, firstRel);
        writeRow(lastRow, lastRel);
    }

    /**
     * Same encoding as writeRow: the column as an int, bit 31 marking a relative column.
     */
    protected final void writeCol(int col, int relation) {
        int value = col;

        if (i2b(relation)) {
            value |= 0x80000000;
        }

        write(value);
    }

    protected final void writeCol(int firstCol, int firstRel, int lastCol, int lastRel) {
        writeCol(firstCol, firstRel);
        writeCol(lastCol, lastRel);
    }

    /**
     * Reads a 3-D cell reference and writes the XTI index as a short, followed by the encoded row
     * and column. In BIFF7 the token carries a BIFF external sheet index plus first and last tab,
     * which convertExSheetIndex turns into an XTI index, and the row word holds the flags; in
     * BIFF8 the XTI index is read directly and the column word holds them.
     */
    protected void writePtgRef3d() throws Exception {
        int index_xti, firstRow, firstCol, value;
        int firstRowRel, firstColRel;
        int exParseinfoIndex, firstTab, lastTab;

        if (m_isBiff7) {
            exParseinfoIndex = readShort();
            // The eight bytes between the external sheet index and the tab numbers are skipped.
            skip(8);

            firstTab = readShort();
            lastTab = readShort();
            value = readRow();
            firstCol = readCol();

            // The low 14 bits are the row; bit 15 marks a relative row and bit 14 a relative
            // column, e.g. 0xC00A gives row 10 with both flags 1.
            firstRow = value & 0x3fff;
            index_xti = convertExSheetIndex(exParseinfoIndex, firstTab, lastTab);

            firstRowRel = (value & 0x8000) >> 15;

            firstColRel = (value & 0x4000) >> 14;
        } else {
            index_xti = readShort();
            firstRow = readRow();
            value = readCol();

            // Only the low byte is the column; e.g. 0x4005 gives column 5, colRel 1, rowRel 0.
            firstCol = value & 0xFF;

            firstRowRel = (value & 0x8000) >> 15;

            firstColRel = (value & 0x4000) >> 14;
        }

        write((short) index_xti);

        writeRow(firstRow, firstRowRel);

        writeCol(firstCol, firstColRel);
    }

    /**
     * Finds the book XTI index for a BIFF7 3-D reference: it builds an XTI for the target supbook
     * and tab range and asks the XTI manager for the index of a matching entry.
     */
    protected final int convertExSheetIndex(int biffSheetIndex, int firstBiffSheet, int lastBiffSheet) {
        CVXTI xti = null;
        int index_supbook;
        int index_xti;
        int firstTab;
        int lastTab;

        // check if the supbook record is local or external
        if ((biffSheetIndex & 0xFF00) == 0xFF00) {
            // A high byte of 0xFF marks a reference within the same book, so the BIFF tab numbers
            // are used as they are with the internal supbook.
            index_supbook = m_book.m_SupBookMgr.getInternalSupbookIndex();

            xti = new CVXTI(index_supbook, firstBiffSheet, lastBiffSheet);
        } else {
            // External sheet indexes are one-based into m_exSheetIndexList; the first tab comes
            // from the XTI listed for biffSheetIndex, while the last tab and the supbook come from
            // the one listed for lastBiffSheet.
            int firstXtiIndex = ((Integer) m_exSheetIndexList.get(biffSheetIndex - 1)).intValue();

            firstTab = ((CVXTI) m_book.m_xtiMgr.get(firstXtiIndex)).getIndexTabFirst();

            // get the biffsheet index, convert that to our xti index and retrieve the xti
            int lastXtiIndex = ((Integer) m_exSheetIndexList.get(lastBiffSheet - 1)).intValue();
            CVXTI xitRet = ((CVXTI) m_book.m_xtiMgr.get(lastXtiIndex));

            lastTab = xitRet.getIndexTabFirst();
            index_supbook = xitRet.getIndexSupBook();

            xti = new CVXTI(index_supbook, firstTab, lastTab);
        }

        index_xti = m_book.m_xtiMgr.getIndexOf(xti);

        return index_xti;
    }

    /** Area3d token */
    protected void writePtgArea3d() throws Exception {
        // Works like writePtgRef3d but for a range: BIFF7 flags sit in each row word (bits 15 and
        // 14), BIFF8 flags in each column word, whose low byte is the column. The output is the
        // XTI short, then the first and last rows, then the first and last columns.
        int grbit;
        int index_xti, firstRow, lastRow, firstCol, lastCol, value;
        int firstColRel, lastColRel, firstRowRel, lastRowRel;
        int exParseinfoIndex, firstTab, lastTab;

        if (m_isBiff7) {
            exParseinfoIndex = readShort();
            skip(8);

            firstTab = readShort();
            lastTab = readShort();

            value = readRow();
            lastRow = readRow();

            firstCol = readCol();
            lastCol = readCol();

            index_xti = convertExSheetIndex(exParseinfoIndex, firstTab, lastTab);

            // The last row word still holds its flags at this point; they are taken out before the
            // word is masked to 14 bits below.
            lastRowRel = (lastRow & 0x8000) >> 15;
            lastColRel = (lastRow & 0x4000) >> 14;
            firstRow = value & 0x3fff;

            firstRowRel = (value & 0x8000) >> 15;
            firstColRel = (value & 0x4000) >> 14;
            lastRow = lastRow & 0x3fff;
        } else {
            index_xti = readShort();
            firstRow = readRow();
            lastRow = readRow();

            value = readCol();
            grbit = readCol();

            // grbit is the last column word: bit 15 is the last row's flag, bit 14 the last
            // column's, and the low byte is the column.
            lastRowRel = (grbit & 0x8000) >> 15;
            firstColRel = (value & 0x4000) >> 14;
            firstCol = value & 0xff;

            firstRowRel = (value & 0x8000) >> 15;
            lastCol = grbit & 0xff;
            lastColRel = (grbit & 0x4000) >> 14;
        }

        write((short) index_xti);
        writeRow(firstRow, firstRowRel, lastRow, lastRowRel);
        writeCol(firstCol, firstColRel, lastCol, lastColRel);
    }

    /**
     * Copies a string operand as a short byte count followed by UTF-16LE bytes, so a 3-character
     * string is written as 6 and then 6 bytes. Parameter i is the number of bytes skipped between
     * the length byte and the BIFF8 characters: the string token passes 0 and array constants pass
     * 1.
     */
    private void p_Str(int i) {
        int strLen;

        if (m_isBiff7) {
            strLen = readByte();
            String ptgStr = readString(strLen);
            try {
                // UTF-16LE is a standard Java charset, so the catch is not expected to run; if it
                // did, neither the count nor the bytes would be written.
                byte[] bytes = ptgStr.getBytes("UTF-16LE");
                write((short) bytes.length);
                write(bytes);
            } catch (UnsupportedEncodingException ue) {
                TFLog.trace(TFLog.Category.CALC, ue.getMessage(), ue);
            }

            if (strLen == 0) {
                m_nOffset--;
                m_nIndex--;
            }

        } else {
            strLen = readByte();
            skip(i);

            String ptgStr = readUnicode(strLen);
            try {
                byte[] bytes = ptgStr.getBytes("UTF-16LE");
                write((short) bytes.length);
                write(bytes);
            } catch (UnsupportedEncodingException ue) {
                TFLog.trace(TFLog.Category.CALC, ue.getMessage(), ue);
            }
        }
    }

    /**
     * Copies the two fields of tokens 0x01 and 0x02 unchanged.
     */
    private void p_Exp() {
        int value = readShort();
        int exOff = readShort();

        write(value);
        write(exOff);
    }

    /**
     * Handles the size field of memory tokens: it registers the source offset where the
     * sub-expression ends along with the write positions, and writes a zero short as a placeholder
     * to be filled in later.
     */
    private final void p_Mem() throws Exception {
        int off = readShort();
        // off counts from the position after the size field, so the target is off plus the cursor
        // read here; e.g. size 6, read so that the cursor ends at 40, gives target 46.
        int refOff = m_nOffset;
        int index = m_nIndex;

        write((short) 0);

        addRecordReadObserver(off + refOff,  m_nIndex, index);
    }

    /**
     * Converts one constant array from the trailing data. Returns false when a size is zero or the
     * values run past m_nEndOffset, and true otherwise, including when nothing is left to read.
     */
    private boolean p_ArrayFormula() {
        if(m_nOffset < m_nEndOffset) {
            int flags;

            int row = readByte();
            int col = readShort();

            // BIFF8 stores both sizes minus one, so they are raised to counts here; BIFF7 stores
            // counts. Either way count minus one is written, e.g. BIFF8 bytes 1 and 2 give 2 by 3
            // = 6 values, written as 1 and 2.
            if (!m_isBiff7) {
                row++;
                col++;
            }

            if(row == 0 || col == 0) {
                return false;
            }

            write((byte) (row - 1));
            write((short) (col - 1));

            for(int  r = 0; r < row; r++) {
                for (int c = 0; c < col ; c++) {
                    if (m_nOffset >= m_nEndOffset) {
                        return false;
                    }

                    // flags names the kind of value: 0, 1, 4 and 16 carry an 8-byte payload that
                    // is copied as is, and 2 carries a string; for any other flag byte only the
                    // byte is read and nothing is written.
                    flags = readByte();

                    if(flags == 0 || flags == 1 || flags == 4 || flags == 16) {
                        write((byte) flags);
                        writeRecord(8);
                    } else if(flags == 2) {
                        write((byte) flags);
                        p_Str(1);
                    }
                }
            }
        }

         return true;
    }

    /**
     * Entry point for formulas whose data starts with a two-byte token length at start. m_nIndex
     * starts at 2 so that the output length can be stored in front once parsing ends.
     */
    public final byte[] getParsedExpr(byte[] srcBuff, int start, int len) {
        // m_bBuf, m_nOffset, m_nRecordLength

        m_bBuf = srcBuff;
        m_nOffset = start;
        m_nRecordLength = len;

        m_nIndex = 2;
        m_nEndOffset = m_nRecordLength + 4;
        // Tokens end that many bytes after the length field; e.g. start 20 and length 7 give EOF
        // 29.
        m_nEOF = readShort() + m_nOffset;

        m_isNameFormula = false;

        return parseExpr();
    }

    /**
     * Entry point for name formulas: reading starts at offset 0 of srcBuff whatever start is, and
     * tokens end at offset + growSize.
     */
    public final byte[] getParsedExpr(byte[] srcBuff, int start, int len, int growSize, int offset) {
        // name용의 경우 헤더가 두바이트가 없음

        m_bBuf = srcBuff;
        m_nOffset = 0;
        m_nRecordLength = len;

        m_nIndex = 2;
        m_nEndOffset = m_nRecordLength + 4;
        m_nEOF = offset + growSize + 0;

        m_isNameFormula = true;

        return parseExpr();
    }

    /** Copies the parsed tokens into the formula buffer; returns null on error */
    private final byte[] parseExpr() {
        // Walks the tokens until isNotEOF fails, copying fixed-size operands with writeRecord and
        // rewriting the rest. It then appends the trailing data for array and memory-area tokens
        // in the order recorded in contents. Returns the bytes written, or null if any token
        // throws, in which case contents is cleared for the next call.
        int firstRow;
        int firstCol;
        int lastRow;
        int lastCol;
        int row, col, value;
        int colRel, rowRel;
        int firstRowRel, firstColRel, lastRowRel, lastColRel;

        while (isNotEOF()) {
            try {
                // readHeader leaves the token byte in m_header, which selects the branch below; a
                // token that matches no branch copies no operands.
                readHeader();
                if (PtgManager.isPtgOper(m_header) || m_header == 0x15 || m_header == 0x16) {
                    // no operand bytes to copy
                } else if (m_header == 0x01) {
                    p_Exp();

                } else if (m_header == 0x02) {
                    p_Exp();

                } else if (m_header == 0x1c || m_header == 0x1d) {
                    // The byte counts follow each token's fixed operand size: 1 for 0x1c and 0x1d,
                    // 5 for 0x18, 8 for 0x1f, 2 for fixed functions and 0x1e, and 3 for
                    // variable-argument functions.
                    writeRecord(1);

                } else if (m_header == 0x17) {
                    p_Str(0);

                } else if (m_header == 0x18) {
                    writeRecord(5);

                } else if (m_header == 0x1f) {
                    writeRecord(8);

                } else if (PtgManager.isPtgFunc(m_header) || m_header == 0x1e) {
                    writeRecord(2);
                } else if (PtgManager.isPtgFuncVar(m_header)) {
                    writeRecord(3);

                } else if (m_header == 0x19) {
                    // The attribute option byte picks the layout: 2 and 8 carry one jump offset, 4
                    // carries a count followed by count + 1 offsets, and any other option carries
                    // a plain 2-byte value.
                    int option = readByte();
                    write((byte) option);

                    // jump offsets are written as 0 and filled in later by the record read observers
                    if (option == 2) {
                        int off = readShort();
                        int refOff = m_nOffset;
                        int index = m_nIndex;

                        write((short) 0);

                        addRecordReadObserver(off + refOff, m_nIndex, index);
                    } else if (option == 4) {
                        int count = readShort();
                        write((short) count);

                        int refOff = m_nOffset;
                        int index = m_nIndex;
                        // One more offset than count is stored; e.g. count 2 gives three
                        // placeholders at index, index + 2 and index + 4, each registered with its
                        // own target.
                        int jumps = count + 1;
                        int target = index;

                        for (int i = 0; i < jumps; i++) {
                            addRecordReadObserver(readShort() + refOff, index, target);
                            target += 2;
                            write((short) 0);
                        }
                    } else if (option == 8) {
                        // This offset is taken one past the stored value, and the observer is
                        // registered with the extra true argument.
                        int off = readShort() + 1;
                        int refOff = m_nOffset;
                        int index = m_nIndex;

                        write((short) 0);

                        addRecordReadObserver(off + refOff, m_nIndex, index, true);
                    } else {
                        writeRecord(2);
                    }

                } else if (PtgManager.isPtgName(m_header)) {
                    // Only the 2-byte name index is kept; the rest of the token, 12 bytes in BIFF7
                    // and 2 in BIFF8, is skipped.
                    value = readShort();

                    if (m_isBiff7) {
                        skip(12);
                    } else {
                        skip(2);
                    }

                    write((short) value);

                } else if (PtgManager.isPtgNameX(m_header)) {
                    int off = readShort();

                    if (m_isBiff7) {
                        skip(8);
                    }

                    // The stored name index is made zero-based here, which is also the position
                    // used in vbaIndex and addinIndex.
                    value = readShort() - 1;

                    if (m_isBiff7) {
                        skip(12);
                    } else {
                        skip(2);
                    }

                    // BIFF7 gives a reference index instead of an XTI: 0xfffe selects the internal
                    // supbook, one past vbaSheetIndex selects a VBA supbook, and any other value
                    // an add-in supbook, with the name index remapped through the matching list.
                    // The XTI with both tabs set to 0xfffe for that supbook is then looked up.
                    if (m_isBiff7) {
                        int index;
                        if (off == 0xfffe) {
                            index = m_book.m_SupBookMgr.getInternalSupbookIndex();
                        } else {
                            if ((off - 1) == vbaSheetIndex) {
                                CVSupBook sup = new CVSupBook(m_book);
                                sup.setVbaFunction(true);
                                index = m_book.m_SupBookMgr.getIndexOf(sup);
                                value = ((Integer) vbaIndex.get(value)).intValue();
                            } else {
                                CVSupBook sup = new CVSupBook(m_book);
                                sup.setAddInFunction(true);
                                index = m_book.m_SupBookMgr.getIndexOf(sup);
                                value = ((Integer) addinIndex.get(value)).intValue();
                            }
                        }
                        off = m_book.m_xtiMgr.getIndexOf(index, 0xfffe, 0xfffe);
                    }

                    // change it to PtgNameX
                    write((short) off);
                    write((short) value);

                } else if (PtgManager.isPtgRef(m_header) || PtgManager.isPtgRefN(m_header) ||
                           PtgManager.isPtgRefErr(m_header)) {
                    // The relative flags are bits 15 (row) and 14 (column) of the row word in
                    // BIFF7 and of the column word in BIFF8; the other word is used unmasked. E.g.
                    // BIFF8 column 0x8003 gives column 3, rowRel 1, colRel 0.
                    row = readRow();
                    col = readCol();

                    if (m_isBiff7) {
                        colRel = (row & 0x4000) >> 14;
                        rowRel = (row & 0x8000) >> 15;
                        row = row & 0x3fff;
                    } else {
                        colRel = (col & 0x4000) >> 14;
                        rowRel = (col & 0x8000) >> 15;
                        col = col & 0x3fff;
                    }

                    writeRow(row, rowRel);
                    writeCol(col, colRel);
                } else if (PtgManager.isPtgRef3d(m_header) || PtgManager.isPtgRefErr3d(m_header)) {
                    writePtgRef3d();
                } else if (PtgManager.isPtgArea(m_header) || PtgManager.isPtgAreaN(m_header) ||
                           PtgManager.isPtgAreaErr(m_header)) {
                    // The same flag layout as a single reference, applied to the first and last
                    // words separately.
                    firstRow = readRow();
                    lastRow = readRow();
                    firstCol = readCol();
                    lastCol = readCol();

                    if (m_isBiff7) {
                        firstColRel = (firstRow & 0x4000) >> 14;
                        firstRowRel = (firstRow & 0x8000) >> 15;
                        firstRow = firstRow & 0x3fff;

                        lastColRel = (lastRow & 0x4000) >> 14;
                        lastRowRel = (lastRow & 0x8000) >> 15;
                        lastRow = lastRow & 0x3fff;
                    } else {
                        firstColRel = (firstCol & 0x4000) >> 14;
                        firstRowRel = (firstCol & 0x8000) >> 15;
                        firstCol = firstCol & 0x3fff;

                        lastColRel = (lastCol & 0x4000) >> 14;
                        lastRowRel = (lastCol & 0x8000) >> 15;
                        lastCol = lastCol & 0x3fff;
                    }

                    writeRow(firstRow, firstRowRel, lastRow, lastRowRel);
                    writeCol(firstCol, firstColRel, lastCol, lastColRel);
                } else if (PtgManager.isPtgArea3d(m_header) || PtgManager.isPtgAreaErr3d(m_header)) {
                    writePtgArea3d();
                } else if (PtgManager.isPtgArray(m_header)) {
                    // The array's constants follow the token stream, so only its kind is noted
                    // here and its 7 bytes are copied.
                    contents.add("array");
                    writeRecord(7);
                } else if (PtgManager.isPtgMem(m_header)) {
                    p_Mem();
                } else if (PtgManager.isPtgMemArea(m_header)) {
                    // The 4 bytes before the size field are dropped and one int 0 is written in
                    // their place; the region list is read after the token stream.
                    contents.add("region");
                    skip(4);
                    write(0);
                    p_Mem();
                } else if (PtgManager.isPtgMemErr(m_header)) {
                    // Unlike the memory area, this token keeps the 4 bytes before its size field.
                    writeRecord(4);
                    p_Mem();
                } else if (PtgManager.isPtgMemFunc(m_header)) {
                    p_Mem();
                } else if (PtgManager.isPtgMemNoMem(m_header)) {
                    skip(4);
                    write(0);
                    p_Mem();
                }

                // Runs once per token, after that token's operands have been written.
                observe();

            } catch (Exception e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                // Clearing contents keeps the array and region entries of a failed formula out of
                // the next parse.
                contents.clear();
                return null;
            }
        }

        // length of the parsed tokens, stored in the two leading bytes
        write(0, m_nIndex - 2);

        // Each entry reads its trailing data in order: a region is a short count of ranges, each
        // encoded like an area token and cut short at m_nEndOffset; any other entry is a constant
        // array.
        if(contents.size() > 0) {
            for(int i = 0; i < contents.size(); i++) {
                if(contents.get(i) == "region") {
                    if(m_nOffset < m_nEndOffset) {
                        int size = readShort();

                        write((short) size);

                        for(int j = 0; j < size; j++) {
                            if (m_nOffset >= m_nEndOffset) {
                                break;
                            }

                            firstRow = readRow();
                            lastRow = readRow();
                            firstCol = readCol();
                            lastCol = readCol();

                            if (m_isBiff7) {
                                firstColRel = (firstRow & 0x4000) >> 14;
                                firstRowRel = (firstRow & 0x8000) >> 15;
                                firstRow = firstRow & 0x3fff;

                                lastColRel = (lastRow & 0x4000) >> 14;
                                lastRowRel = (lastRow & 0x8000) >> 15;
                                lastRow = lastRow & 0x3fff;
                            } else {
                                firstColRel = (firstCol & 0x4000) >> 14;
                                firstRowRel = (firstCol & 0x8000) >> 15;
                                firstCol = firstCol & 0x3fff;

                                lastColRel = (lastCol & 0x4000) >> 14;
                                lastRowRel = (lastCol & 0x8000) >> 15;
                                lastCol = lastCol & 0x3fff;
                            }

                            writeRow(firstRow, firstRowRel, lastRow, lastRowRel);
                            writeCol(firstCol, firstColRel, lastCol, lastColRel);
                        }
                    }
                } else {
                    p_ArrayFormula();
                }
            }
        }

        // Only the m_nIndex bytes written, including the two-byte length, are returned.
        byte[] result = new byte[m_nIndex];
        System.arraycopy(m_toFormula, 0, result, 0, m_nIndex);
        contents.clear();

        return result;
    }
}
