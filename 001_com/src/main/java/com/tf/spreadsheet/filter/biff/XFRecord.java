/*
 * Decodes an XF record into a CellFormat and puts it into the shared map under a string key.
 * Fields are read in record order and split out with masks and shifts, and the layout depends on
 * FormatManager.isBiff7(). In the BIFF7 layout, border styles are 3 bits and rotation 2 bits. That
 * layout has no indent, shrink, merge, text direction, diagonal border or pivot flag, so those
 * keep their zero or false defaults. Colors pass through the format manager's getColorIndex, and
 * other codes through FormatManager's static converters, before the CellFormat is built.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.filter.FormatManager;

import java.util.HashMap;

/**
 * Parses an XF record into a CellFormat and stores it in the given map.
 * 
 */
public final class XFRecord extends Record {
	private int m_nIndex = 0;
	/**
	 * Shared with the caller, which receives the parsed formats keyed by strings.
	 */
	private HashMap map;

	/**
	 * Creates the Record object
	 */
	public XFRecord(IBiffRecordReader reader, HashMap map, int index) {
		super(reader);
		this.map = map;
		this.m_nIndex = index;
	}

	public final void parse() {
		IBiffRecordReader reader = this.m_reader;
		int index = this.m_nIndex;
		FormatManager formatManager = reader.getFormatMgr();

		// only index 15 and indexes above 20 are stored
		if (index <= 20 && index != 15) {
			// Returns before reading anything, so the reader position is left unchanged for
			// skipped indexes.
			return;
		}

		int format;
		int fontIndex;
		int xfLock;
		int xfHidden;
		int xfStyle;

		int horizontalAlignment;
		int verticalAlignment;
		int rotation;
		int indentLevel = 0;
		int textDirection = 0;
		int isWrapString;
		int isShrinkToFit = 0;
		int mergeCells = 0;

		int bottomBorderStyle;
		int bottomBorderColor;
		int leftBorderStyle;
		int leftBorderColor;
		int rightBorderStyle;
		int rightBorderColor;
		int topBorderStyle;
		int topBorderColor;
		int diagonalBorderStyle = 0;
		int diagonalBorderColor = 0;
		int diagonalLineDir = 0;
		int fillPattern;
		int fillForeColor;
		int fillBackColor;

		boolean pivotTableButton = false;

		int key = 0;

		int n;

		// The first two shorts are masked to 16 bits so that the font and format indexes read as
		// unsigned values.
		n = reader.readShort() & 0x0000FFFF;
		fontIndex = n;

		n = reader.readShort() & 0x0000FFFF;
		format = n;

		// Only bits 0, 1 and 3 are used, for lock, hidden and style.
		n = reader.readShort();
		xfLock = n & 0x0001;
		xfHidden = (n & 0x0002) >> 1;
		xfStyle = (n & 0x0008) >> 3;

		if (formatManager.isBiff7()) {
			// BIFF7
			n = reader.readShort();
			{
				horizontalAlignment = n & 0x0007;
				isWrapString = (n & 0x0008) >> 3;
				verticalAlignment = (n & 0x0070) >> 4;
				rotation = (n & 0x0300) >> 8;
			}
			n = reader.readShort();

			// In BIFF7 the fore color sits in bits 0-6 and the back color in bits 7-12 of this
			// short.
			fillForeColor = n & 0x007F;
			fillBackColor = (n & 0x1F80) >> 7;

			n = reader.readShort();

			fillPattern = n & 0x003F;
			bottomBorderStyle = (n & 0x01C0) >> 6;
			bottomBorderColor = (n & 0xFE00) >> 9;

			n = reader.readShort();

			topBorderStyle = n & 0x0007;
			leftBorderStyle = (n & 0x0038) >> 3;
			rightBorderStyle = (n & 0x01C0) >> 6;
			topBorderColor = (n & 0xFE00) >> 9;

			n = reader.readShort();

			leftBorderColor = n & 0x007F;
			rightBorderColor = (n & 0x3F80) >> 7;
		} else {
			n = reader.readShort();
			{
				horizontalAlignment = n & 0x0007;
				isWrapString = (n & 0x0008) >> 3;
				verticalAlignment = (n & 0x0070) >> 4;
				rotation = (n & 0xFF00) >> 8;
			}

			n = reader.readShort();
			{
				indentLevel = n & 0x000F;
				isShrinkToFit = (n & 0x0010) >> 4;
				mergeCells = (n & 0x0020) >> 5;
				textDirection = (n & 0x00C0) >> 6;
			}

			n = reader.readShort();
			{
				// Four 4-bit border styles; for example, 0x2131 gives left 1, right 3, top 1 and
				// bottom 2.
				leftBorderStyle = n & 0x000F;
				rightBorderStyle = (n & 0x00F0) >> 4;
				topBorderStyle = (n & 0x0F00) >> 8;
				bottomBorderStyle = (n & 0xF000) >> 12;
			}

			n = reader.readShort();
			{
				leftBorderColor = n & 0x007F;
				rightBorderColor = (n & 0x3F80) >> 7;
				diagonalLineDir = (n & 0xC000) >> 14;
			}

			// This 32-bit word holds the top and bottom colors (bits 0-13), the diagonal color
			// (bits 14-20), the diagonal style (bits 21-24) and the fill pattern (bits 26-31).
			n = reader.readInt();
			{
				topBorderColor = n & 0x007F;
				bottomBorderColor = (n & 0x3F80) >> 7;
				diagonalBorderColor = (n & 0x01FC000) >> 14;
				diagonalBorderStyle = (n & 0x1E00000) >> 21;
				fillPattern = (n & 0xFC000000) >> 26;
			}

			n = reader.readShort();
			{
				fillForeColor = n & 0x007F;
				fillBackColor = (n & 0x3F80) >> 7;
				pivotTableButton = (n & 0x4000) >> 14 == 1;
			}
		}

		// create a CellFormat
		CellFormat cellFormat = new CellFormat((short) format,
				(short) FormatManager.getFontIndex(fontIndex),
				FormatManager.getHAlignment(horizontalAlignment),
				FormatManager.getVAlignment(verticalAlignment),
				FormatManager.i2b(isWrapString), (byte) indentLevel,
				(short) rotation, FormatManager.i2b(isShrinkToFit),
				FormatManager.i2b(mergeCells),
				FormatManager.getBorder(topBorderStyle),
				formatManager.getColorIndex(topBorderColor),
				FormatManager.getBorder(bottomBorderStyle),
				formatManager.getColorIndex(bottomBorderColor),
				FormatManager.getBorder(leftBorderStyle),
				formatManager.getColorIndex(leftBorderColor),
				FormatManager.getBorder(rightBorderStyle),
				formatManager.getColorIndex(rightBorderColor),
				FormatManager.getBorder(diagonalBorderStyle),
				formatManager.getColorIndex(diagonalBorderColor),
				(byte) diagonalLineDir,
				formatManager.getColorIndex(fillBackColor),
				FormatManager.getPattern(fillPattern),
				formatManager.getColorIndex(fillForeColor),
				FormatManager.i2b(xfLock), FormatManager.i2b(xfHidden),
				FormatManager.i2b(xfStyle),
				FormatManager.getTextDirection(textDirection));

		cellFormat.setPivotTableButton(pivotTableButton);

		// index 15 is stored under key 0, the others shifted down by 20
		if (index == 15)
			key = 0;
		else
			key = index - 20;

		// Key example: index 15 becomes "0", index 21 becomes "1", and index 35 becomes "15".
		map.put(key + "", cellFormat);
	}
}
