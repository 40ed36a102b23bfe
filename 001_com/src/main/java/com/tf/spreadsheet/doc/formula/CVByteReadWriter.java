package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.BigSheetBounds;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.format.parser.AbstractByteReadWriter;

import java.io.UnsupportedEncodingException;

/**
 * Reads and writes the formula bytes of a book.
 * <p>
 * A row or column of a reference takes 4 bytes, low byte first: the value in the low 31 bits and
 * the relative flag in the top bit (0x8000 in the high short). A relative offset may be negative,
 * so the value is sign-extended from bit 30 when read. A 3D reference puts the 2-byte XTI index in
 * front of its rows and columns.
 */
public final class CVByteReadWriter extends AbstractByteReadWriter {

	/** relative flag of a row or column */
	private static final int REL_FLAG = 0x80000000;

	/** the book whose XTI table and sheet bounds are used; may be null */
	private ABook book;

	public CVByteReadWriter(ABook book) {
		super();
		this.book = book;
	}

	public CVByteReadWriter(ABook book, int length) {
		super(length);
		this.book = book;
	}

	public CVByteReadWriter(ABook book, byte[] byteArray) {
		super(byteArray);
		this.book = book;
	}

	/**
	 * The last row index of the book, or of the biggest sheet when there is no book.
	 */
	public int getMaxRow() {
		return book != null ? book.getMaxRow() : BigSheetBounds.INSTANCE.getMaxRow();
	}

	/**
	 * The last column index of the book, or of the biggest sheet when there is no book.
	 */
	public int getMaxCol() {
		return book != null ? book.getMaxCol() : BigSheetBounds.INSTANCE.getMaxCol();
	}

	public final void write(byte[] data, int start, int length) {
		ensureCapacity(length);
		System.arraycopy(data, start, byteStream, offset, length);
		offset += length;
	}

	public final double readDouble() {
		// The low word comes first. It is masked to 32 bits so its sign does not spread into the
		// high word.
		long doubleLong = readInt() & 0xFFFFFFFFL | ((long) readInt()) << 32;
		return Double.longBitsToDouble(doubleLong);
	}

	/**
	 * Reads a UTF-16LE string of length bytes.
	 */
	public final String readString(int length) {
		try {
			return readString(length, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			// every Java platform has UTF-16LE
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads a string of length bytes in the given encoding; the strings of formulas are stored as
	 * a byte count and UTF-16LE characters.
	 */
	public final String readString(int length, String encoding) throws UnsupportedEncodingException {
		// length counts bytes, not characters, and the offset moves by that many bytes. For
		// example, 6 bytes of UTF-16LE give a 3-character string.
		String result = new String(byteStream, offset, length, encoding);
		offset += length;
		return result;
	}

	// ------------------------------------------------------------------
	// rows and columns
	// ------------------------------------------------------------------

	/**
	 * Writes a row or column with its relative flag.
	 */
	public final void writePtgRowCol(int value, boolean isRelative) {
		// The top bit of value is cleared first, so a negative offset does not set the flag by
		// itself. For example, -1 is written as 0x7FFFFFFF, or as 0xFFFFFFFF when relative.
		write((value & ~REL_FLAG) | (isRelative ? REL_FLAG : 0));
	}

	private static int toValue(int rowCol) {
		// Shifting left drops the flag, and the arithmetic shift right copies bit 30 into bit 31.
		// So 0x7FFFFFFF reads as -1 and 0x80000005 as 5.
		return (rowCol << 1) >> 1;
	}

	private static boolean isRelative(int rowCol) {
		return (rowCol & REL_FLAG) != 0;
	}

	/**
	 * Reads the row and column of a cell reference into the range.
	 */
	public final void readRef(CVRange range) {
		int row = readInt();
		int col = readInt();
		// A range keeps absolute flags, the opposite of the stored relative bit.
		range.set(!isRelative(row), toValue(row), !isRelative(col), toValue(col));
	}

	/**
	 * Reads the rows and columns of an area reference into the range.
	 */
	public final void readArea(CVRange range) {
		// Both rows come before both columns, the same order writePtgArea uses.
		int row1 = readInt();
		int row2 = readInt();
		int col1 = readInt();
		int col2 = readInt();
		// stored as written: relative offsets of a shared formula must not be reordered
		range.set(!isRelative(row1), toValue(row1), !isRelative(col1), toValue(col1));
		range.setRow2WithoutNormalize(toValue(row2));
		range.setCol2WithoutNormalize(toValue(col2));
		range.setRow2Abs(!isRelative(row2));
		range.setCol2Abs(!isRelative(col2));
	}

	/**
	 * Reads a cell reference of a shared formula; its relative parts are offsets from the cell at
	 * baseRow and baseCol and are turned into positions, wrapping around the sheet of the file
	 * type.
	 */
	public final void readRefN(CVRange range, int baseRow, int baseCol, boolean isXlsx) {
		readRef(range);
		toAbsolutePosition(range, baseRow, baseCol, isXlsx);
	}

	/**
	 * Reads an area reference of a shared formula, as readRefN does for a cell.
	 */
	public final void readAreaN(CVRange range, int baseRow, int baseCol, boolean isXlsx) {
		readArea(range);
		toAbsolutePosition(range, baseRow, baseCol, isXlsx);
	}

	private static void toAbsolutePosition(CVRange range, int baseRow, int baseCol, boolean isXlsx) {
		// floorMod wraps a negative sum to the end of the sheet. For example, offset -1 from base
		// row 0 gives 65535 outside xlsx, and the last row of the big sheet for xlsx.
		int rows = isXlsx ? BigSheetBounds.INSTANCE.getMaxRow() + 1 : 65536;
		int cols = isXlsx ? BigSheetBounds.INSTANCE.getMaxCol() + 1 : 256;
		if (range.isRow1Rel()) {
			range.setRow1WithoutNormalize(Math.floorMod(range.getRow1() + baseRow, rows));
		}
		if (range.isRow2Rel()) {
			range.setRow2WithoutNormalize(Math.floorMod(range.getRow2() + baseRow, rows));
		}
		if (range.isCol1Rel()) {
			range.setCol1WithoutNormalize(Math.floorMod(range.getCol1() + baseCol, cols));
		}
		if (range.isCol2Rel()) {
			range.setCol2WithoutNormalize(Math.floorMod(range.getCol2() + baseCol, cols));
		}
	}

	/**
	 * Reads the XTI index of a 3D reference and sets the sheets it covers.
	 */
	public final void readRef3DSheet(CVRange3D range) {
		// The cast sign-extends, so 0xFFFF reads as -1 and fails the bounds check.
		int xti = (short) readShort();
		range.setXtiIndex(xti);
		// Without a book, or for an index outside the XTI table, only the XTI index is set and the
		// sheet indexes are left as they were.
		if (book != null && xti >= 0 && xti < book.m_xtiMgr.size()) {
			CVXTI cvxti = (CVXTI) book.m_xtiMgr.get(xti);
			range.setSheetIndex(cvxti.getIndexTabFirst(), cvxti.getIndexTabLast());
		}
	}

	/**
	 * Writes the XTI index of a 3D reference. A reference into this book is written with the XTI
	 * of the sheets the range covers now, so a changed sheet index gets its own XTI.
	 */
	public final void writeSheetInfo(CVRange3D range) {
		int xti = range.getXtiIndex();
		// isInternal reads the book, so the null check must come first.
		if (book != null && isInternal(xti)) {
			xti = book.m_xtiMgr.getIndexOfInternal(range.getFirstSheetIndex(), range.getLastSheetIndex());
		}
		// A reference to another book, or any reference when there is no book, keeps the XTI it
		// was read with.
		write((short) xti);
	}

	private boolean isInternal(int xti) {
		if (xti < 0 || xti >= book.m_xtiMgr.size()) {
			return false;
		}
		CVXTI cvxti = (CVXTI) book.m_xtiMgr.get(xti);
		return ((CVSupBook) book.m_SupBookMgr.get(cvxti.getIndexSupBook())).isInternalReference();
	}

	public final void readRef3d(CVRange3D range) {
		readRef3DSheet(range);
		readRef(range);
	}

	public final void readArea3d(CVRange3D range) {
		readRef3DSheet(range);
		readArea(range);
	}

	// ------------------------------------------------------------------
	// reference tokens
	// ------------------------------------------------------------------

	/**
	 * Writes the row and column of a cell reference, without the token.
	 */
	public final void writePtgRef(int row, int col, boolean isRowRel, boolean isColRel) {
		writePtgRowCol(row, isRowRel);
		writePtgRowCol(col, isColRel);
	}

	public final void writePtgRef(byte ptg, int row, int col, boolean isRowRel, boolean isColRel) {
		write(ptg);
		writePtgRef(row, col, isRowRel, isColRel);
	}

	/**
	 * Writes the rows and columns of an area reference, without the token.
	 */
	public final void writePtgArea(int row1, int row2, int col1, int col2, boolean isRow1Rel, boolean isRow2Rel,
			boolean isCol1Rel, boolean isCol2Rel) {
		writePtgRowCol(row1, isRow1Rel);
		writePtgRowCol(row2, isRow2Rel);
		writePtgRowCol(col1, isCol1Rel);
		writePtgRowCol(col2, isCol2Rel);
	}

	public final void writePtgArea(byte ptg, int row1, int row2, int col1, int col2, boolean isRow1Rel,
			boolean isRow2Rel, boolean isCol1Rel, boolean isCol2Rel) {
		write(ptg);
		writePtgArea(row1, row2, col1, col2, isRow1Rel, isRow2Rel, isCol1Rel, isCol2Rel);
	}

	/**
	 * Writes a 3D cell reference. An xti of -1 stands for the internal XTI of the sheets first to
	 * last.
	 */
	public final void writePtgRef3d(byte ptg, int firstSheet, int lastSheet, int row, int col, boolean isRowRel,
			boolean isColRel, int xti) {
		write(ptg);
		write((short) toXti(firstSheet, lastSheet, xti));
		writePtgRef(row, col, isRowRel, isColRel);
	}

	/**
	 * Writes a 3D area reference. An xti of -1 stands for the internal XTI of the sheets first to
	 * last.
	 */
	public final void writePtgArea3d(byte ptg, int firstSheet, int lastSheet, int row1, int row2, int col1,
			int col2, boolean isRow1Rel, boolean isRow2Rel, boolean isCol1Rel, boolean isCol2Rel, int xti) {
		write(ptg);
		write((short) toXti(firstSheet, lastSheet, xti));
		writePtgArea(row1, row2, col1, col2, isRow1Rel, isRow2Rel, isCol1Rel, isCol2Rel);
	}

	private int toXti(int firstSheet, int lastSheet, int xti) {
		// An xti of -1 needs a book; any other xti is written unchanged.
		return xti == -1 ? book.m_xtiMgr.getIndexOfInternal(firstSheet, lastSheet) : xti;
	}

	/**
	 * Writes a reference error in the layout of a cell reference.
	 */
	public final void writePtgRefErr() {
		// Nine bytes, the same size as a cell reference: the token, then two zero ints.
		write((byte) 0x2A);
		write(0);
		write(0);
	}

	/**
	 * Writes a 3D reference error in the layout of a 3D cell reference.
	 */
	public final void writePtgRefErr3D() {
		// Eleven bytes, the same size as a 3D cell reference: the token, a zero XTI, then two zero
		// ints.
		write((byte) 0x3C);
		write((short) 0);
		write(0);
		write(0);
	}

	/**
	 * Writes the token of a range: a cell or area reference, 3D when the range is, in the class
	 * given as an offset from the reference class (see {@link PtgManager#getPtgBase(byte)}).
	 */
	public final void writeRangePtg(byte classBase, CVRange range) {
		// single picks both the token and the layout: 8 bytes of row and column for a cell, 16 for
		// an area.
		boolean single = range.isSingleCell();
		if (range instanceof CVRange3D) {
			CVRange3D range3D = (CVRange3D) range;
			write((byte) ((single ? 0x3A : 0x3B) + classBase));
			write(range3D.getXtiIndex());
		} else {
			write((byte) ((single ? 0x24 : 0x25) + classBase));
		}
		if (single) {
			writePtgRef(range.getRow1(), range.getCol1(), range.isRow1Rel(), range.isCol1Rel());
		} else {
			writePtgArea(range.getRow1(), range.getRow2(), range.getCol1(), range.getCol2(), range.isRow1Rel(),
					range.isRow2Rel(), range.isCol1Rel(), range.isCol2Rel());
		}
	}
}
