/*
 * Parses a SUPBOOK record into a CVSupBook and registers it with the book's m_SupBookMgr. After
 * reading the tab count, the parser compares the short at the current position with 0x0401 and
 * 0x3a01 to mark an internal reference or add-in functions. In any other case it reads the encoded
 * path and one name per tab, and a path starting with "Analysis" sets the VBA-function flag.
 * toString prints the same fields for tracing.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVSupBook;

/**
 * The SupBook Record.
 * 
 */
public final class SupBookRecord extends Record {

	private String[] m_strTabNames;

	private int m_nCountTabs = 0;

	private CVEncodedUnicodeString m_EncodedPath;

	private boolean m_bInternalReference;

	private boolean m_bAddInFunction;

	public CVSupBook supBook;

	/**
	 * Creates the Record object
	 */
	public SupBookRecord(IBiffRecordReader reader) {
		super(reader);
	}

	public final void parse() {
		int encodingControl;
		IBiffRecordReader reader = this.m_reader;
		m_nCountTabs = reader.readShort();
		supBook = new CVSupBook(reader.getBook(), m_nCountTabs);
		// This short is read at the reader's current position through getPos; in the external
		// case, the following readShort takes the file encoding.
		int firstShort = reader.readShort(reader.getPos());
		m_bInternalReference = (firstShort == 0x0401);
		m_bAddInFunction = (firstShort == 0x3a01);
		boolean bVBAFunction = false;

		if (!m_bInternalReference && !m_bAddInFunction) {
			int fileEncoding = reader.readShort();
			encodingControl = reader.readByte();
			m_EncodedPath = reader.readEncodedUnicode(fileEncoding,
					encodingControl);

			m_strTabNames = new String[m_nCountTabs];
			for (int sheetIndex = 0; sheetIndex < m_nCountTabs; sheetIndex++) {
				int length = reader.readShort();
				// A name longer than 31 characters aborts parsing with a RuntimeException, so that
				// supBook is never registered.
				if (length > 31)
					throw new RuntimeException();

				String sheetName = reader.readUnicode(length);
				m_strTabNames[sheetIndex] = sheetName;
			}

			String path = m_EncodedPath.getText();
			// The path must be longer than 8 characters: "Analysis" alone leaves the flag false,
			// while "AnalysisX" sets it.
			if (path != null && path.length() > 8) {
				String endOfPath = 
						path.substring(0, 8);
				if (endOfPath.equals("Analysis")) {
					bVBAFunction = true;
				}
			}
		}

		// @@ xls >> model
		supBook.setInternalReference(m_bInternalReference);
		supBook.setAddInFunction(m_bAddInFunction);
		supBook.setVbaFunction(bVBAFunction);
		// Tab names and the path are read only in the external case, so they are copied into the
		// model only then.
		if (!m_bInternalReference && !m_bAddInFunction) {
			supBook.setTabNames(m_strTabNames);
			supBook.setEncodedFileName(m_EncodedPath);
		}

		// register to Book
		m_reader.getBook().m_SupBookMgr.add(supBook);
	}

	public final String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[SUPBOOK]\n");
		if (m_bInternalReference)
			buf.append("    Internal references").append('\n');
		if (m_bAddInFunction)
			buf.append("    Add-in functions").append('\n');

		if (!m_bInternalReference && !m_bAddInFunction) {
			buf.append("    Ctabs = ").append(m_nCountTabs).append('\n');
			if (m_EncodedPath != null)
				buf.append("    StVirtPath = ").append(
						m_EncodedPath.toString()).append('\n');
			if (m_strTabNames != null) {
				for (int i = 0; i < m_strTabNames.length; i++) {
					buf.append("    ").append(m_strTabNames[i]).append('\n');
				}
			}
		}

		buf.append("[/SUPBOOK]\n");
		return buf.toString();
	}
}
