/*
 * Decodes a differential cell format (DXF) block read through a BIFF record reader into a
 * DifferentialCellFormat. parse reads a 32-bit flag word and a 16-bit word, then reads up to six
 * sections in a fixed order: font, number/font block, alignment, border, pattern and protection. A
 * section is read only when its bit among bits 25-30 of the flag word is set. Inside a section, a
 * clear per-attribute bit in the same word means that attribute is stored. Each attribute becomes
 * a property keyed by a byte id, and getDifferentialCellFormat exposes the accumulated result.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.format.CellFormatBorderProperty;
import com.tf.spreadsheet.doc.format.CellFormatByteProperty;
import com.tf.spreadsheet.doc.format.CellFormatColorProperty;
import com.tf.spreadsheet.doc.format.CellFormatIntProperty;
import com.tf.spreadsheet.doc.format.CellFormatShortProperty;
import com.tf.spreadsheet.doc.format.CellFormatStringProperty;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.util.CVColor;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.spreadsheet.filter.FormatManager;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;
import com.tf.spreadsheet.filter.biff.Record;

import java.io.IOException;

/**
 * DXF Differential Cell Formatting.
 */
public class DXFNRecord extends Record {

	/**
	 * Written only by parse, one property per set call, and handed out unchanged by the getter.
	 */
	protected DifferentialCellFormat differentialCellFormat = new DifferentialCellFormat();

	public DXFNRecord(IBiffRecordReader pReader) {
		super(pReader);
	}

	public void parse() {

		int dOffset;
		IBiffRecordReader reader = m_reader;

		// grbit holds two kinds of bits: bits 25-30 announce which sections follow, and the other
		// bits are per-attribute flags where zero means apply.
		int grbit = reader.readInt();
		int presentShort = reader.readShort();

		// Each mask-and-shift gives 0 or 1, so grbit 0x04000000 makes bNumber true and the number
		// block is read.
		boolean bNumber = ((grbit & 0x04000000) >> 26) == 1;
		boolean bAlignment = ((grbit & 0x08000000) >> 27) == 1;
		boolean bBorder = ((grbit & 0x10000000) >> 28) == 1;
		boolean bPattern = ((grbit & 0x20000000) >> 29) == 1;
		boolean bProtection = ((grbit & 0x40000000) >> 30) == 1;
		boolean bFont = ((grbit & 0x02000000) >> 25) == 1;
		// Sections are consumed from the reader strictly in this order, so skipping or reordering
		// one would misalign every later read.
		if (bFont) {
			// Bit 0 of the second word chooses between a length-prefixed font name and a two-byte
			// short form.
			boolean xls5Font = (presentShort & 0x0001) == 1;
			if (xls5Font) {
				try {
					// dwLengthFont covers the name block that follows; the bytes actually read are
					// subtracted, so a length of 20 with a name taking 8 bytes skips 12 and lands
					// on the next section.
					int dwLengthFont = reader.readShort();
					// name
					int prev = reader.getPos();
					int nCharLength = reader.readShort();
					int fArUni2 = reader.readByte();
					boolean is16Bit = (fArUni2 & 0x01) == 1;
					CVUnicodeString name = reader.readString(is16Bit, nCharLength);

					int curr = reader.getPos();
					int lname = curr - prev;
					reader.skip(dwLengthFont - lname);

					// add to format
					differentialCellFormat.set(new CellFormatStringProperty((byte) 38, name
							.getText()));
				} catch (IOException e) {
					TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				}
			} else {
				// Short form: the first byte is skipped and the second is kept as the height.
				reader.skip(1);
				short fontHeight = (short) reader.readByte();
				// add to format
				differentialCellFormat.set(new CellFormatShortProperty((byte) 41, fontHeight));
			} // end if
		} // end if

		if (bNumber) {
			CVUnicodeString formatString = null;
			// One-byte character count; zero means there is no format string.
			int nCharLength = reader.readByte();
			// format string
			if (0 < nCharLength) {
				int fArUni = reader.readByte();
				boolean is16Bit = (fArUni & 0x01) == 1;
				dOffset = reader.getPos();
				try {
					formatString = reader.readString(is16Bit, nCharLength);
					int p = reader.getPos();
					// The string area is a fixed 62 bytes after the flag byte, so the unread
					// remainder is skipped to reach the fixed fields below.
					reader.skip(62 - (p - dOffset));
				} catch (IOException e) {
					TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				}
			} else {
				// Without a string, the count byte plus 63 skipped bytes keep the same 64-byte
				// span as the other branch (1 + 1 + 62).
				reader.skip(63); // format length.
			} // end if

			// A fixed layout follows; every field is read, even unused ones, to keep the reader
			// position correct.
			int font_inde_x = reader.readInt();
			int presntwrd = reader.readInt();
			int aglHoriz = reader.readShort();

			int icvFore = reader.readShort();
			int icvBK = reader.readByte();

			reader.skip(3);

			int aglFore = reader.readInt();
			reader.skip(4);

			int icv = reader.readInt();
			int grfiUnderSt = reader.readInt();

			int grfDiagLine = reader.readInt();
			int grfDiagFmt = reader.readInt();

			reader.skip(4);
			reader.readInt(); // aglHorizIndent
			reader.readInt(); // aglFontOrien

			// A zero short sets bfFmt, which later suppresses the number format string property.
			boolean bfFmt = reader.readShort() == 0;

			// All-ones marks an absent value; otherwise the twip value is converted to pixels
			// before storing.
			if (font_inde_x != 0xFFFFFFFF) {
				differentialCellFormat.set(new CellFormatIntProperty((byte) 36, CVUnitConverter
						.twipToPixel(font_inde_x)));
			} // end if

			// Each of these three properties is stored only when its paired word is zero and the
			// value is not the all-ones marker for its width.
			if (grfiUnderSt == 0 && icvFore != 0xFFFF) {
				differentialCellFormat.set(new CellFormatShortProperty((byte) 27, (short) icvFore));
			} // end if

			if (grfDiagLine == 0 && icvBK != 0xFF) {
				differentialCellFormat.set(new CellFormatShortProperty((byte) 26,
						(short) icvBK));
			} // end if

			if (grfDiagFmt == 0 && aglHoriz != 0xFFFF) {
				differentialCellFormat.set(new CellFormatShortProperty((byte) 25,
						(short) aglHoriz));
			} // end if

			// Bold Bit.
			int bAlloll = (icv & 0x00000002) >> 1;
			// When bit 1 of icv is clear, bit 1 of presntwrd supplies the stored 0 or 1.
			if (bAlloll == 0) {
				differentialCellFormat.set(new CellFormatByteProperty((byte) 28,
						(byte) ((presntwrd & 0x02) >> 1)));
			} // end if

			// Italic bit.
			int bAllO = (icv & 0x00000080) >> 7;
			// Same pattern as bold, using bit 7 of both words.
			if (bAllO == 0) {
				differentialCellFormat.set(new CellFormatByteProperty((byte) 29,
						(byte) ((presntwrd & 0x80) >> 7)));
			} // end if

			if (aglFore != 0xFFFFFFFF) {
				// The raw value is mapped through the format manager's color index before being
				// wrapped in a CVColor.
				byte colorIndex = reader.getFormatMgr().getColorIndex(aglFore);
				CVColor color = new CVColor(1, colorIndex);
				differentialCellFormat.set(new CellFormatColorProperty((byte) 5, color));
			} // end if

			// number format string
			if (!bfFmt && formatString != null) {
				formatString.getText();
				differentialCellFormat.set(new CellFormatStringProperty(
						(byte) 24, formatString.getText()));
			} // end if
		} // End if

		if (bAlignment) {
			// gralhvf packs all alignment fields into bit ranges; wTabStart may give an explicit
			// indent.
			int gralhvf = reader.readInt();
			int wTabStart = reader.readInt();

			boolean dferrAlignWrap = (grbit & 0x00000001) == 0;
			if (dferrAlignWrap) {
				// The low three bits are mapped to a horizontal alignment by FormatManager.
				byte hafl = (byte) FormatManager.getHAlignment(gralhvf & 0x07);
				differentialCellFormat.set(new CellFormatByteProperty((byte) 15, hafl));
			} // end if

			boolean dferrWrapWin = ((grbit & 0x00000004) >> 2) == 0;
			if (dferrWrapWin) {
				differentialCellFormat.set(new CellFormatByteProperty((byte) 20,
						(byte) ((gralhvf & 0x00000008) >> 3)));
			} // end if

			boolean dferrVertAlignMethod = ((grbit & 0x00000002) >> 1) == 0;
			if (dferrVertAlignMethod) {
				byte valm = (byte) FormatManager.getVAlignment(((gralhvf & 0x00000070) >> 4));
				differentialCellFormat.set(new CellFormatByteProperty((byte) 16,
						valm));
			} // end if
			boolean dferrJustLastLine = ((grbit & 0x00000010) >> 4) == 0;
			if (dferrJustLastLine) {
				differentialCellFormat.set(new CellFormatByteProperty((byte) 21,
						(byte) ((gralhvf & 0x00000080) >> 7)));
			} // end if
			boolean dferrTotalRotation = ((grbit & 0x00000008) >> 3) == 0;
			if (dferrTotalRotation) {
				// Bits 8-15 are stored as a single rotation byte.
				differentialCellFormat.set(new CellFormatByteProperty((byte) 17,
						(byte) ((gralhvf & 0x0000FF00) >> 8)));
			} // end if
			boolean dferrHorizIndent = ((grbit & 0x00000040) >> 6) == 0;
			if (dferrHorizIndent) {
				differentialCellFormat.set(new CellFormatByteProperty((byte) 22,
						(byte) ((gralhvf & 0x00100000) >> 20)));
			} // end if
			boolean dferrShrinkToFit = ((grbit & 0x00000080) >> 7) == 0;
			if (dferrShrinkToFit) {
				differentialCellFormat.set(new CellFormatByteProperty((byte) 23,
						(byte) ((gralhvf & 0x00200000) >> 21)));
			} // end if
			boolean dferrReadingOrder = ((grbit & 0x80000000) >> 31) == 0;
			if (dferrReadingOrder) {
				differentialCellFormat.set(new CellFormatByteProperty((byte) 19,
						(byte) FormatManager.getTextDirection((gralhvf & 0x00600000) >> 22)));
			} // end if

			boolean dferErrTabIndent = ((grbit & 0x00000020) >> 5) == 0;
			if (dferErrTabIndent) {
				// fall back to the indent bits when no tab start is given
				int nIndent = (wTabStart != 0xff) ? wTabStart : ((gralhvf & 0x000F0000) >> 16);
				// For example, wTabStart 0xff with gralhvf 0x00030000 stores 3; any other
				// wTabStart is stored as is, truncated to a byte.
				differentialCellFormat.set(new CellFormatByteProperty((byte) 18, (byte) nIndent));
			} // end of if
		} // end if

		if (bBorder) {
			// rgbcbllbls packs four 4-bit line styles in its low 16 bits (top, bottom, left,
			// right) and the top and bottom colors at bits 16-22 and 23-29; color_index holds the
			// left and right colors at bits 0-6 and 7-13.
			int rgbcbllbls = reader.readInt();
			int color_index = reader.readInt();
			boolean dferrTopBorderLineStyle = ((grbit & 0x00000400) >> 10) == 0;
			if (dferrTopBorderLineStyle) {
				// For example, rgbcbllbls 0x00050001 gives top style 1 and color 5, each mapped
				// through FormatManager.
				byte style = FormatManager.getBorder((byte) (rgbcbllbls & 0x0f));
				byte icvFmt = reader.getFormatMgr().getColorIndex((byte) ((rgbcbllbls & 0x7F0000) >> 16));
				CVColor color = new CVColor(1, icvFmt);
				differentialCellFormat.set(new CellFormatBorderProperty((byte) 8, color,
						style));
			} // end of if
			boolean dferrBottomBorderLineStyle = ((grbit & 0x00000800) >> 11) == 0;
			if (dferrBottomBorderLineStyle) {
				byte style = FormatManager.getBorder((byte) ((rgbcbllbls & 0xf0) >> 4));
				byte icvFmt = reader.getFormatMgr().getColorIndex((byte) ((rgbcbllbls & 0x3F800000) >> 23));
				CVColor color = new CVColor(1, icvFmt);
				differentialCellFormat.set(new CellFormatBorderProperty((byte) 9, color,
						style));
			} // end of if
			boolean dferrLeftBorderLineStyle = ((grbit & 0x00001000) >> 12) == 0;
			if (dferrLeftBorderLineStyle) {
				byte style = FormatManager.getBorder((byte) ((rgbcbllbls & 0x0F00) >> 8));
				byte icvFmt = reader.getFormatMgr().getColorIndex((byte) (color_index & 0x0000007F));
				CVColor color = new CVColor(1, icvFmt);
				differentialCellFormat.set(new CellFormatBorderProperty((byte) 6, color,
						style));
			} // end of if
			boolean dferrRightBorderLineStyle = ((grbit & 0x00002000) >> 13) == 0;
			if (dferrRightBorderLineStyle) {
				byte style = FormatManager.getBorder((byte) ((rgbcbllbls & 0x0000f000) >> 12));
				byte icvFmt = reader.getFormatMgr().getColorIndex((byte) ((color_index & 0x00003F80) >> 7));
				CVColor color = new CVColor(1, icvFmt);
				differentialCellFormat.set(new CellFormatBorderProperty((byte) 7, color,
						style));
			} // end of if
		} // end if

		if (bPattern) {
			// fmtpen packs the pattern at bits 10-15, the foreground color at bits 16-22 and the
			// background color at bits 23-29.
			int fmtpen = reader.readInt();
			boolean dferrPatternFore = ((grbit & 0x00010000) >> 16) == 0;
			if (dferrPatternFore) {
				// FILL_PATTERN
				byte fillPattern = FormatManager.getPattern((byte) ((fmtpen & 0x0000FC00) >> 10));
				differentialCellFormat.set(new CellFormatByteProperty((byte) 0,
						fillPattern));
			} // end of if
				// FOREGROUND_COLOR
			boolean dferrPatternColor = ((grbit & 0x00020000) >> 17) == 0;
			if (dferrPatternColor) {
				byte icvFore = reader.getFormatMgr().getColorIndex((byte) ((fmtpen & 0x007F0000) >> 16));
				CVColor color = new CVColor(1, icvFore);
				differentialCellFormat.set(new CellFormatColorProperty((byte) 1,
						color));
			} // end of if
				// BACKGROUND_COLOR
			boolean dferrPatternTextColor = ((grbit & 0x00040000) >> 18) == 0;
			if (dferrPatternTextColor) {
				byte icvBack = reader.getFormatMgr().getColorIndex((byte) ((fmtpen & 0x3F800000) >> 23));
				CVColor color = new CVColor(1, icvBack);
				differentialCellFormat.set(new CellFormatColorProperty((byte) 2, color));
			} // end of if
		} // end if

		if (bProtection) {
			// Bit 0 and bit 1 of this word supply the two protection values, each stored only when
			// its flag bit is clear.
			int protbits = reader.readShort();
			boolean dferrLockedProtection = ((grbit & 0x00000100) >> 8) == 0;
			if (dferrLockedProtection) {
				differentialCellFormat.set(new CellFormatByteProperty((byte) 43,
						(byte) (protbits & 0x01)));
			} // end of if
			boolean dferrHiddenProtection = ((grbit & 0x00000200) >> 9) == 0;
			if (dferrHiddenProtection) {
				differentialCellFormat.set(new CellFormatByteProperty((byte) 43,
						(byte) ((protbits & 0x02) >> 1)));
			} // end of if
		} // end if
	}

	/**
	 * @return differential cell format.
	 */
	public final DifferentialCellFormat getDifferentialCellFormat() {
		// Returns the live object filled by parse, so changes made by callers affect this record.
		return differentialCellFormat;
	}
}
