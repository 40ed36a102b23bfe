package com.tf.spreadsheet.filter.biff;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.PtgManager;
import com.tf.spreadsheet.doc.formula.PtgTokens;
import com.tf.spreadsheet.filter.FormulaRWriter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Rewrites the formula bytes of a book into the BIFF8 formula tokens of an xls file, the reverse
 * of {@link CVFormulaImporter}: rows and columns go back to 16-bit words with the relative flags
 * in the column word, strings to BIFF strings, and the jumps of attributes and memory tokens are
 * measured again in the new token sizes. The result is the token length (cce), the tokens and
 * the constants of array tokens and regions.
 */
public class FormulaExporter extends FormulaRWriter implements PtgTokens {

    /** write the BIFF7 layout of 3D references */
    protected boolean m_Biff7;

    protected ABook book;

    /** the contents after the tokens, in token order */
    private List<String> contents = new ArrayList<String>(3);

    public FormulaExporter(boolean isBiff7, ABook book) {
        this.m_Biff7 = isBiff7;
        this.book = book;
    }

    public ABook getBook() {
        return book;
    }

    /**
     * A row or column of the book's formula bytes is relative when its top bit is set.
     */
    protected static boolean isRelative(int rowCol) {
        // For example, 0x80000005 is row or column 5, relative.
        return (rowCol & 0x80000000) != 0;
    }

    private static int value(int rowCol) {
        // Clears the flag. The caller keeps only 16 bits, so higher values do not survive.
        return rowCol & 0x7FFFFFFF;
    }

    /**
     * Writes a cell reference: the row word, then the column word carrying the relative flags
     * (0x8000 row, 0x4000 column).
     */
    protected void write(int row, int col, boolean isRowRel, boolean isColRel) {
        write((short) value(row));
        // The column keeps 14 bits: for example, column 3, relative in both row and column, gives
        // 0xC003.
        write((short) ((value(col) & 0x3FFF) | (isRowRel ? 0x8000 : 0) | (isColRel ? 0x4000 : 0)));
    }

    /**
     * Writes an area: both row words, then both column words carrying the relative flags.
     */
    protected void write(int row1, int row2, boolean isRow1Rel, boolean isRow2Rel, int col1, int col2,
            boolean isCol1Rel, boolean isCol2Rel) {
        write((short) value(row1));
        write((short) value(row2));
        // Each column word carries the row flag of its own corner.
        write((short) ((value(col1) & 0x3FFF) | (isRow1Rel ? 0x8000 : 0) | (isCol1Rel ? 0x4000 : 0)));
        write((short) ((value(col2) & 0x3FFF) | (isRow2Rel ? 0x8000 : 0) | (isCol2Rel ? 0x4000 : 0)));
    }

    private void writeRef() {
        int row = readInt();
        int col = readInt();
        write(row, col, isRelative(row), isRelative(col));
    }

    private void writeArea() {
        int row1 = readInt();
        int row2 = readInt();
        int col1 = readInt();
        int col2 = readInt();
        write(row1, row2, isRelative(row1), isRelative(row2), col1, col2, isRelative(col1), isRelative(col2));
    }

    /** 3D cell reference: the XTI index, which is the index in the EXTERNSHEET record */
    protected void writePtgRef3d() throws Exception {
        // The XTI index is copied as it is read.
        write((short) readShort());
        writeRef();
    }

    /** 3D area */
    protected void writePtgArea3d() throws Exception {
        write((short) readShort());
        writeArea();
    }

    /** a string: its byte count and UTF-16LE characters become a BIFF string of 16-bit chars */
    private void writeStr() throws UnsupportedEncodingException {
        int byteCount = readShort();
        String s = readString(byteCount, "UTF-16LE");
        // BIFF8 string header: the character count in one byte, then 1 for 16-bit characters. The
        // count wraps above 255 characters.
        write((byte) s.length());
        write((byte) 1);
        write(s.getBytes("UTF-16LE"));
    }

    /** the sub expression length of a memory token, measured again in BIFF bytes */
    private void writeMem() {
        int off = readShort();
        // refOff is the read position after the length word. The word written next is a
        // placeholder whose position, and the read position off + refOff, go to the observer.
        int refOff = m_nOffset;
        int index = m_nIndex;
        write((short) 0);
        addRecordReadObserver(off + refOff, m_nIndex, index);
    }

    /**
     * Returns the BIFF8 form of the formula bytes, or null when they cannot be read.
     */
    public byte[] getExcelParsedFormat(byte[] formula) {
        m_bBuf = formula;
        m_nOffset = 0;
        m_nRecordLength = formula.length;
        // Writing starts at 2, which leaves room for the token length; that length is written at 0
        // at the end.
        m_nIndex = 2;
        observers.clear();
        contents.clear();
        // The first short of the book's bytes is the token length, so the tokens end 2 bytes past
        // it.
        m_nEOF = readShort() + 2;

        while (isNotEOF()) {
            try {
                readHeader();
                if (PtgManager.isPtgOper(m_header) || m_header == 0x15 || m_header == 0x16) {
                    // no operand bytes
                } else if (m_header == 0x01 || m_header == 0x02) {
                    // Two ints of the book become two 16-bit words; the high bits are dropped.
                    write((short) readInt());
                    write((short) readInt());
                } else if (m_header == 0x1c || m_header == 0x1d) {
                    writeRecord(1);
                } else if (m_header == ptgStr) {
                    writeStr();
                } else if (m_header == 0x18) {
                    writeRecord(5);
                } else if (m_header == ptgNum) {
                    writeRecord(8);
                } else if (PtgManager.isPtgFunc(m_header) || m_header == ptgInt) {
                    writeRecord(2);
                } else if (PtgManager.isPtgFuncVar(m_header)) {
                    writeRecord(3);
                } else if (m_header == ptgAttr) {
                    int option = readByte();
                    write((byte) option);
                    if (option == 2) {
                        int off = readShort();
                        int refOff = m_nOffset;
                        int index = m_nIndex;
                        write((short) 0);
                        addRecordReadObserver(off + refOff, m_nIndex, index);
                    } else if (option == 4) {
                        // count + 1 offsets follow the count word, all measured from the read
                        // position after that word.
                        int count = readShort();
                        write((short) count);
                        int refOff = m_nOffset;
                        int index = m_nIndex;
                        int target = index;
                        for (int i = 0; i < count + 1; i++) {
                            addRecordReadObserver(readShort() + refOff, index, target);
                            // Each placeholder gets its own write position: with count 2, that is
                            // index, index + 2 and index + 4.
                            target += 2;
                            write((short) 0);
                        }
                    } else if (option == 8) {
                        // The jump read here is one short of the distance, so one is added before
                        // the target is found.
                        int off = readShort() + 1;
                        int refOff = m_nOffset;
                        int index = m_nIndex;
                        write((short) 0);
                        addRecordReadObserver(off + refOff, m_nIndex, index, true);
                    } else {
                        // Any other attribute keeps its two operand bytes as they are.
                        writeRecord(2);
                    }
                } else if (PtgManager.isPtgName(m_header)) {
                    write((short) readShort());
                    // A zero word after the name index completes the BIFF8 operand.
                    write((short) 0);
                } else if (PtgManager.isPtgNameX(m_header)) {
                    write((short) readShort());
                    // the name index is 1 based in the file
                    write((short) (readShort() + 1));
                    // A zero word ends the operand.
                    write((short) 0);
                } else if (PtgManager.isPtgRef(m_header) || PtgManager.isPtgRefN(m_header)
                        || PtgManager.isPtgRefErr(m_header)) {
                    writeRef();
                } else if (PtgManager.isPtgRef3d(m_header) || PtgManager.isPtgRefErr3d(m_header)) {
                    writePtgRef3d();
                } else if (PtgManager.isPtgArea(m_header) || PtgManager.isPtgAreaN(m_header)
                        || PtgManager.isPtgAreaErr(m_header)) {
                    writeArea();
                } else if (PtgManager.isPtgArea3d(m_header) || PtgManager.isPtgAreaErr3d(m_header)) {
                    writePtgArea3d();
                } else if (PtgManager.isPtgArray(m_header)) {
                    // The constants are written after all the tokens, in the order their tokens
                    // are met.
                    contents.add(ARRAY_FORMULA_CONTENT);
                    writeRecord(7);
                } else if (PtgManager.isPtgMemArea(m_header)) {
                    contents.add(REGION_FORMULA_CONTENT);
                    writeRecord(4);
                    writeMem();
                } else if (PtgManager.isPtgMemErr(m_header)) {
                    writeRecord(4);
                    writeMem();
                } else if (PtgManager.isPtgMemNoMem(m_header)) {
                    writeRecord(4);
                    writeMem();
                } else if (PtgManager.isPtgMem(m_header)) {
                    writeMem();
                } else {
                    // a token the file format does not know
                    return null;
                }
                observe();
            } catch (Exception e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                // A failed read gives null rather than a partial formula.
                return null;
            }
        }

        // length of the tokens, in the two leading bytes
        write(0, m_nIndex - 2);

        try {
            for (int i = 0; i < contents.size(); i++) {
                // The test compares identity; this holds because the entries are the constants
                // themselves.
                if (contents.get(i) == REGION_FORMULA_CONTENT) {
                    // A region is a count of areas, each written like the operand of an area
                    // token.
                    int count = readShort();
                    write((short) count);
                    for (int j = 0; j < count; j++) {
                        writeArea();
                    }
                } else {
                    writeArrayContent();
                }
            }
        } catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return null;
        }

        // Only the m_nIndex bytes actually written are returned.
        byte[] result = new byte[m_nIndex];
        System.arraycopy(m_toFormula, 0, result, 0, m_nIndex);
        return result;
    }

    /**
     * The constants of an array token: the size, then each value with its type; strings become
     * BIFF strings.
     */
    private void writeArrayContent() throws UnsupportedEncodingException {
        // The size is stored less one: for example, bytes 2 and 1 mean 3 columns and 2 rows, which
        // is 6 values.
        int cols = readByte() + 1;
        int rows = readShort() + 1;
        write((byte) (cols - 1));
        write((short) (rows - 1));
        for (int i = 0; i < rows * cols; i++) {
            int type = readByte();
            write((byte) type);
            // Type 2 is a string; every other type copies 8 bytes.
            if (type == 2) {
                int byteCount = readShort();
                String s = readString(byteCount, "UTF-16LE");
                // Unlike in a string token, the character count here is a 16-bit word.
                write((short) s.length());
                write((byte) 1);
                write(s.getBytes("UTF-16LE"));
            } else {
                writeRecord(8);
            }
        }
    }
}
