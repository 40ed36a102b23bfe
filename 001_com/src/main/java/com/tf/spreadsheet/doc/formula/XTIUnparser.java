package com.tf.spreadsheet.doc.formula;

import com.tf.common.framework.context.DocumentContext;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVSupBookMgr;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

/**
 * @see CVXTI
 */
public class XTIUnparser{

	protected ABook book;

	public XTIUnparser(ABook book) {
		this.book = book;
    }

	/**
	 * Get file path from external book name.
	 * @see com.tf.spreadsheet.doc.CVXTI
	 */
	public String getFilePath(int supbookIdx) {
		String filePath = null;
		// The internal supbook is the one that refers to this workbook itself; its index decides
		// whether a missing file name can fall back to the document's own path.
		int internalIndex = book.m_SupBookMgr.getInternalSupbookIndex();

		CVSupBook supbook = (CVSupBook)book.m_SupBookMgr.get(supbookIdx);
		CVEncodedUnicodeString rawFilePath = supbook.getEncodedFileName();

		// A null encoded name means no external file name is stored, so only the internal supbook
		// resolves to a path and any other index returns null.
		if (rawFilePath == null) {
			if (supbookIdx == internalIndex) {
				DocumentContext docContext = DocumentContext.getContext(book);
				filePath = (docContext == null ? null : docContext.getFilePath());
			}
		} else {
			int encodingVal = rawFilePath.getEncodingControl();
			char[] externalBookNameChars = rawFilePath.getText().toCharArray();
			int len = externalBookNameChars.length;

			String externalBooks = "";
			// Character code 3 in the stored name marks a directory separator and is rewritten as
			// a backslash, e.g. "dir" + (char)3 + "a.xls" becomes "dir\a.xls".
			for (int i = 0; i < len; i++) {
				char aChar = externalBookNameChars[i];
				if ((int)aChar == 3) {
					externalBooks += "\\";
				} else {
					externalBooks += aChar;
				}
			}

			DocumentContext docContext = DocumentContext.getContext(book);
			String bookName;
			if (docContext == null) {
				filePath = null;
			} else {
				// otherwise, we have to read out the pathName.
				bookName = docContext.getFilePath();
				bookName = convertSlashToBackslash(bookName);
				// A document path with no separator after conversion has no folder part, so the
				// application's default directory stands in as the base.
				if (bookName.indexOf('\\') == -1) {
                    bookName = CVApplication.getInstance().getDefaultDirectory() + "\\";
                }

				if (encodingVal == 2) {
					//xtl type 2, the book is not in the same folder
					String drive = CVBaseUtility.getDriveFromPath(bookName);
					// When no drive can be read from the base path, "c:" is used, so type 2 always
					// yields an absolute path such as "c:\dir\a.xls".
					if (drive == null) {
						drive = "c:";
					}
					drive += "\\";
					filePath = drive + externalBooks;

				} else if(encodingVal == 1) {
					//xtl type 1, the book is in the network
					String buffer = "" + externalBooks.charAt(0);
					// Type 1 keeps a drive letter or '@' in its first character: "@srv\a.xls"
					// becomes "\\srv\a.xls" and "Ddir\a.xls" becomes "D:\dir\a.xls". An empty name
					// throws here.
					if(buffer.equals("@")) {
						filePath = "\\\\" + externalBooks.substring(1);
					} else {
						filePath = buffer + ":\\" + externalBooks.substring(1);
					}
				} else if(encodingVal == -1) {
					//the book is inside the same folder
					String path = CVBaseUtility.getPathExceptNameToSlash(bookName);
					path = convertSlashToBackslash(path);
					path += "\\";
					filePath = path + externalBooks;
				} else if(encodingVal == 5) {
					//sibling path for xlsx
					filePath = externalBooks.replace('/', '\\');
				} else {
					//any other type: keep the original file name
					filePath = externalBooks;
				}
			}

		}
		return filePath;

    }

	/**
	 * Check whether the file path is for case such as [Book1.xls:Sheet1]Sheet1 or not.
	 *
	 * @param filePath
	 *            file path
	 * @return the parsed file path, or null if it's not such a case.
	 */
	private String isSpecialCase(String filePath) {
		// More than one colon, e.g. "C:\x\Book1.xls:Sheet1", is read as a file plus a trailing
		// sheet name, giving "C:\x\Book1.xls:[Sheet1]Sheet1".
		String[] token = filePath.split(":");
		if(token.length > 2) {
			int index = filePath.lastIndexOf(":") + 1;
			return filePath.substring(0, index) + "[" + token[token.length - 1] + "]" + token[token.length - 1];
		}
		return null;
	}

	private String getTextOfEncodedUnicodeString(CVEncodedUnicodeString encodedUnicodeString) {
		String text = encodedUnicodeString.getText();
		// Single quotes are doubled so the name can later sit inside a quoted reference.
		if (text.indexOf('\'') >= 0) {
			text = text.replaceAll("'", "''");
		}
        return text;
    }

	/**
	 * Unparse Index To Extern Table.
	 * @see com.tf.spreadsheet.doc.CVXTI
	 */
	public String unparse(int refId) {
		// Returns the text that prefixes a reference for this XTI: a sheet name, a sheet span, or
		// an external book path with sheet in brackets, quoted where needed.
		CVXTI xti = (CVXTI)book.m_xtiMgr.get(refId);
		// supbook index
		int externalBook = xti.getIndexSupBook();
		// first and last tab index
		int firstSheet = xti.getIndexTabFirst();
		int lastSheet = xti.getIndexTabLast();

		boolean isThisWorkbook = false;
		boolean refError = false;

		String supbookName = "";
		CVSupBook supbook = (CVSupBook)book.m_SupBookMgr.get(externalBook);
		CVEncodedUnicodeString dde = supbook.getEncodedFileName();

		// Check file path.
		if ((firstSheet == 65534)
		    && (lastSheet == 65534)) {
			isThisWorkbook = true;
		} else if (((firstSheet == 65535)
		        || (firstSheet == -1))
		    && ((lastSheet == 65535)
		        || (lastSheet == -1))) {
			refError = true;
		}

		// In case the sheet is for current document.
		if (dde == null) {
			// Same file
			if (isThisWorkbook) {
				DocumentContext docContext = DocumentContext.getContext(book);
				// Unlike getFilePath, a missing document context here throws a
				// NullPointerException.
				supbookName = docContext.getFilePath();
				if ((supbookName != null) && (supbookName.lastIndexOf('.') != -1)) {
					// Delete file path
					supbookName = supbookName.replace('\\', '/');
					supbookName = supbookName.substring(supbookName.lastIndexOf('/') + 1);
				}
				if (CVBaseUtility.shouldBeBraced(supbookName)) {
					supbookName = "'" + supbookName + "'";
				}
			} else if (lastSheet == 0) {
				// One sheet.
				supbookName = book.getSheet(firstSheet).getName();
				// Naming rule
				if (CVBaseUtility.shouldBeBraced(supbookName)) {
					supbookName = "'" + supbookName + "'";
				}
			} else {
				String startName = null;
				String endName = null;
				// A deleted end becomes "#REF"; in the error case the span collapses to a single
				// "#REF" and is never quoted.
				if ((refError) || (firstSheet == -1)) {
					startName = "#REF";
				} else {
					startName = book.getSheet(firstSheet).getName();
				}
				if ((refError) || (lastSheet == -1)) {
					endName = "#REF";
				} else {
					endName = book.getSheet(lastSheet).getName();
				}
				if (startName.equals(endName) == false) {
					supbookName = startName + ':' + endName;
				} else {
					supbookName = startName;
				}
				if ((refError == false) && CVBaseUtility.shouldBeBraced(supbookName)) {
					supbookName = "'" + supbookName + "'";
				}
			}
		} else {
			boolean startDigit = false;
			String externalBooks;
			String sheetName = "";

			supbookName = getTextOfEncodedUnicodeString(dde);
			String tmp = isSpecialCase(supbookName);
			if (tmp != null) {
				supbookName = tmp;
			} else {
				int encoding = dde.getEncoding();
				int encodingVal = dde.getEncodingControl();

				// In case there is only sheetname, not book-name.
				if (externalBook == this.book.m_SupBookMgr.getInternalSupbookIndex()
				    && firstSheet == lastSheet) {
					supbookName = supbook.getTabName(firstSheet);
					// Naming Rule
					if (CVBaseUtility.shouldBeBraced(supbookName)) {
						supbookName = "'" + supbookName + "'";
					}
				} else {
					char[] externalBookNameChars = supbookName.toCharArray();
					int len = externalBookNameChars.length;

					externalBooks = "";
					for (int i = 0; i < len; i++) {
						char aChar = externalBookNameChars[i];
						if ((int) aChar == 3) {
							externalBooks += "\\";
						} else {
							externalBooks += aChar;
						}
					}
					supbookName = externalBooks;

					// Check pathName.
					String parentPath;
					DocumentContext docContext = DocumentContext.getContext(book);
					parentPath = docContext.getFilePath();
					// Convert '/' to '\'.
					parentPath = convertSlashToBackslash(parentPath);
					// Check whether directory path or not.
					if (parentPath.indexOf('\\') == -1) {
                        parentPath = CVApplication.getInstance().getDefaultDirectory() + "\\";
                    }

					if (encodingVal == 2) {
						// xtl type 2, the book is not in the same folder
						String drive = CVBaseUtility.getDriveFromPath(parentPath);
						if (drive == null) {
							drive = "c:";
						}
						drive += "\\";
						supbookName = drive + supbookName;
					} else if (encodingVal == 1) {
						// xtl type 1, the book is in the network
						String buffer = "" + supbookName.charAt(0);
						if (buffer.equals("@")) {
							supbookName = "\\\\" + supbookName.substring(1);
						} else {
							supbookName = buffer + ":\\" + supbookName.substring(1);
						}
					} else if (encodingVal == -1) {
						// the book is inside the same folder
						externalBooks = "";
						// With type -1 the folder of the current document is prefixed only when
						// the name has an extension and the encoding is not -1.
						if ((supbookName.indexOf('.') >= 0) && (encoding != -1)) {
							String path = CVBaseUtility.getPathExceptNameToSlash(parentPath);
							path = convertSlashToBackslash(path);
							path += "\\";
							externalBooks = path;
						}
						supbookName = externalBooks + supbookName;
					} else if (encodingVal == 5) {
						// xlsx sibling type , change '/' to '\'
						supbookName = supbookName.replace('/', '\\');
					}

					// Strip the folder if the book is in memory
					boolean inMemory = (CVSupBookMgr.getPathInMemory(supbookName) != null);
					int index = supbookName.lastIndexOf('\\');
					if (inMemory && (index >= 0)) {
						supbookName = supbookName.substring(index + 1);
					}

					// DDE Link ----------------------------------------------------------------//
					if (isThisWorkbook == false) {
						// A supbook without tab names is treated as a DDE link and contributes no
						// sheet name.
						boolean isDDE = (supbook.getTabNames() == null);
						if (isDDE) {
							sheetName = "";
						} else if (firstSheet == -1) {
							sheetName = "#REF";
						} else { // Get name of external sheet.
							sheetName = supbook.getTabName(firstSheet);
						}
						// A sheet name starting with a digit forces quoting below even when the
						// path has no backslash.
						startDigit = !sheetName.isEmpty() && Character.isDigit(sheetName.charAt(0));
					}
					// Check only one sheet dealt with
					boolean oneSheet = (firstSheet == lastSheet);

					String item;
					if (oneSheet == false) {
						if (supbook.getTabNames() == null) {
							item = "";
						} else {
							item = ":" + supbook.getTabName(lastSheet); // Get item's name.
						}
						startDigit = startDigit ? startDigit : (!item.isEmpty() && Character
						    .isDigit(item.charAt(0)));
					} else {
						item = "";
					}
					// ---------------------------------------------------------------------//
					if (inMemory || (index < 0)) {
						// The brackets are left out only when the book's own sheet name equals the
						// single referenced sheet and the encoding is -1 and the book is not in
						// memory.
						if (!CVSupBookMgr.getSheetName(supbookName).equals(sheetName)
						    || (oneSheet == false) || inMemory || (encoding != -1)) {
							supbookName = "[" + supbookName + "]" + sheetName + item;
						}
					} else {
						if (!CVSupBookMgr.getSheetName(supbookName.substring(index + 1)).equals(sheetName)
						    || (oneSheet == false) // different sheets.
							|| inMemory
						    || (encoding != -1)) {
							supbookName = supbookName.substring(0, index + 1)
							    + "[" + supbookName.substring(index + 1) + "]" + sheetName + item;
						}
					}
					// Sibling path uses '/' as separator.
					if (encodingVal == 5) {
						supbookName = supbookName.replace('\\', '/');
					}
					// For type 1 names starting with a digit, the character at index 2 is removed;
					// names shorter than three characters would throw.
					if (encodingVal == 1 && Character.isDigit(supbookName.charAt(0))) {
						supbookName = supbookName.substring(0, 2) + supbookName.substring(3);
					}

					// Add ' to both sides of the supbookName.
					if ((supbookName.indexOf('\\') != -1) || startDigit) {
						 supbookName = "'" + supbookName + "'";
					} else if (isThisWorkbook) {
							supbookName = supbookName.replace("[", "").replace("]", "");
					}
					
				}
			}
		}
		return supbookName;
	}
	
	/**
	 * This changes '/' to '\' for pathName.
	 */
	private static String convertSlashToBackslash(String filePath) {
		String s = filePath;
		if (s.indexOf('/') >= 0) {
			s = s.replace('/', '\\');
		}
		return s;
	}
}
