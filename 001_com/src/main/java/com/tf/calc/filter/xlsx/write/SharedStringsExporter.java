/*
 * Serializes the book's shared string table into the sharedStrings.xml part. doExport writes the
 * XML header and one si entry per table slot into an in-memory UTF-8 buffer, which is kept until
 * getContents or clearContents. Plain strings become a single t element. Strings with runs become
 * r elements whose rPr is rebuilt from the book's cell fonts. A map from string index to a format
 * index lets a string whose first run starts after position 0 get an extra leading run.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.util.XmlUtils;
import com.tf.spreadsheet.doc.CVSharedStringTable;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.text.Strun;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public final class SharedStringsExporter extends PartExporter {

	private CVSharedStringTable sst;
	private byte[] contents;
	private CVBook book;
	/**
	 * Keyed by a string's index in the shared string table; the value becomes the format of the
	 * synthesized leading run.
	 */
	private Map<Integer, Short> sstFormatIndexMap;

	public SharedStringsExporter(CVBook book, String path, Map<Integer, Short> map) {
		super(path);
		this.book = book;
		this.sst = book.m_SharedStringTable;
		this.sstFormatIndexMap = map;
	}

	@Override
	public final boolean doExport() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
			writeHeader(writer);
			writeSharedStrings(writer, sst);
			// Closing the writer flushes the encoder into out; taking the bytes before that could
			// miss buffered text.
			writer.close();
			contents = out.toByteArray();
		} catch (IOException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
			}
		}
		// True is returned even when writing failed, and contents then keeps its previous value.
		return true;
	}

	/**
	 * Writes the shared strings.
	 * 
	 * @param writer
	 *            an instance of OutputStreamWriter.
	 * @param table
	 *            the table of the shared strings.
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	private void writeSharedStrings(OutputStreamWriter writer, CVSharedStringTable table)
			throws IOException {
		int count = table.getCount();
		// uniqueCount is the table size, and slots 0..count-1 are written in order, so the
		// position of each si matches its table index.
		writer.write("<sst xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" uniqueCount=\"" + count + "\">");
		for (int i = 0; i < count; i++) {
			writeSi(writer, (CVUnicodeString) table.get(i));
		}
		writer.write("</sst>");
	}

	/**
	 * Write 'si' element.
	 * 
	 * @param writer
	 *            an instance of OutputStreamWriter.
	 * @param unicodeString
	 *            an unicode string which will be wrote in 'si'.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	private void writeSi(OutputStreamWriter writer, CVUnicodeString unicodeString) throws IOException {
		writer.write("<si>");
		if (unicodeString.getStruns() != null) {
			Strun[] struns = unicodeString.getStruns();
			String string = unicodeString.getText();
			
			// Only when an entry exists and the first run starts after 0 is the uncovered prefix
			// written as its own run. For example, "Total: 5" with its first run at 7 gets a
			// leading run for "Total: ".
			if (sstFormatIndexMap.get(book.m_SharedStringTable.getIndexOf(unicodeString)) != null) {
			    short formatIndex = sstFormatIndexMap.get(book.m_SharedStringTable.getIndexOf(unicodeString)).shortValue();
                if (struns[0].m_sRunStart != 0) {
                    Strun strun = new Strun((short) 0, struns[0].m_sRunStart, formatIndex);
                    writeR(writer, strun, string, strun.m_sRunLimit);
                }
			}
			
			// Each run ends where the next begins, and the last run gets limit 0, which writeR
			// reads as "to the end". Example: "Hello world" with runs at 0 and 6 writes "Hello "
			// and then "world".
			for (int i = 0; i < struns.length - 1; i++) {
				writeR(writer, struns[i], string, struns[i + 1].m_sRunStart);
			}
			writeR(writer, struns[struns.length - 1], string, 0);
		} else {
			writeT(writer, unicodeString.getText());
		}
		writer.write("</si>");
	}

	/**
	 * Write 'r' element.
	 * 
	 * @param writer
	 *            an instance of OutputStreamWriter.
	 * @param struns
	 *            an instance of Strun.
	 * @param string
	 *            the whole string which will be wrote as text in 'r'.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	private void writeR(OutputStreamWriter writer, Strun struns, String string, int limit)
			throws IOException {
		writer.write("<r>");
		writer.write("<rPr>");

		short fontIndex = struns.m_sFontIndex;
		CellFontMgr cellFontMgr = book.getCellFontMgr();
		CellFont cellFont = null;
		try {
			// A font index outside the manager's range falls back to font 0, so the run still gets
			// properties.
			cellFont = (CellFont) cellFontMgr.get(fontIndex);
		} catch (ArrayIndexOutOfBoundsException e) {
			cellFont = (CellFont) cellFontMgr.get(0);
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}

		if (cellFont.isBold()) {
			writer.write("<b/>");
		}
		if (cellFont.isItalic()) {
			writer.write("<i/>");
		}
		if (cellFont.getUnderline() != 0) {
			writer.write("<u val=\"" + XlsxWriteUtil.getUnderlineVal(cellFont.getUnderline()) + "\"/>");
		}
		// The cast drops any fractional part of the font size.
		writer.write("<sz val=\"" + (int) cellFont.getSize() + "\"/>");
		writer.write("<color rgb=\"" + XlsxWriteUtil.getRGB(book, cellFont.getFontColor()) + "\"/>");
		writer.write("<rFont val=\"" + XmlUtils.normalizeData(cellFont.getName()) + "\"/>");

		if (cellFont.isStrike()) {
			writer.write("<strike/>");
		}
		// Subscript wins when both the sub and super flags are set.
		if (cellFont.isSub()) {
			writer.write("<vertAlign val=\"subscript\"/>");
		} else if (cellFont.isSuper()) {
			writer.write("<vertAlign val=\"superscript\"/>");
		}

		writer.write("</rPr>");

		// A limit of 0 takes the rest of the text from the run start.
		if (limit != 0) {
			writeT(writer, string.substring(struns.m_sRunStart, limit));
		} else {
			writeT(writer, string.substring(struns.m_sRunStart));
		}

		writer.write("</r>");
	}

	/**
	 * Write 't' element.
	 * 
	 * @param writer
	 *            an instance of OutputStreamWriter.
	 * @param string
	 *            the string which will be wrote in element 'r'.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	private static void writeT(OutputStreamWriter writer, String string) throws IOException {
		writer.write("<t");
		String convertedString = XlsxWriteUtil.convertUnvisibleChar(string);
		String normalisedString = XmlUtils.normalizeData(convertedString);
		// The test runs on the converted text before escaping. Leading or trailing spaces or
		// newlines need xml:space="preserve" to survive reading, and an empty string gets no
		// attribute.
		if (convertedString.startsWith(" ") || convertedString.startsWith("\n")
				|| convertedString.endsWith(" ") || convertedString.endsWith("\n")) {
			writer.write(" xml:space=\"preserve\"");
		}
		writer.write(">");
		writer.write(normalisedString);
		writer.write("</t>");
	}

	public final String getName() {
		return "sharedStrings.xml";
	}

	/**
	 * Wraps the buffer filled by doExport; after clearContents the buffer is null.
	 */
	public final InputStream getContents() {
		return new ByteArrayInputStream(contents);
	}

	protected final String getContentType() {
		return "application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml";
	}

	// Relationships
	public final URI getType() {
		URI retVal = null;
		try {
			retVal = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");
		} catch (URISyntaxException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
		return retVal;
	}
	
	public final void clearContents() {
	    contents = null;
	}
}
