/*
 * Resolves an external reference such as "C:\dir\[Book2.xls]Sheet1" or a sheet range to an index
 * in the workbook's XTI table, finding or adding the supporting-book (supbook) entry it points to.
 * parse strips quotes and splits the text into directory, book and sheet fields. It then tries, in
 * order, a multi-colon special case, a reference to this workbook, a supbook whose stored path
 * already matches, and finally a supbook built from an open book's path or from the external
 * directory. Each branch ends in makeXTI, which packs the supbook index and the first and last tab
 * into a CVXTI and keeps the index that m_xtiMgr.getIndexOf returns in xti. The parsed fields are
 * instance state overwritten on each call, and getUnicodeString runs the same lookups to return an
 * encoded file name instead of an index.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVSupBookMgr;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;

import java.io.IOException;

/**
 * XTI - External reference index.
 */
public class XTIParser {
	
	/**
	 * Filled by initFileName and the lookups after it; each parse or getUnicodeString call
	 * overwrites them.
	 */
	private String bookName = null;
	private String sheetName = null;
	/**
	 * Last sheet of a "First:Last" range; initFileName resets it to null and only
	 * isInternalReference sets it, when it splits sheetName at a colon.
	 */
	private String sheet2Name = null;
	private String externalPath = null;
	/**
	 * Supbook chosen by the last lookup; a branch that doesn't assign it keeps the earlier value.
	 */
	private int supBookIndex = -1;
	
	
	private boolean createSupbookAlways;
	
	/**
	 * XTI index.
	 */
	protected int xti = -1;
	protected ABook book = null;
	/**
	 * Open workbook matched by path in parse or existSupBookAndMemory; when non-null, makeXTI
	 * takes sheet indexes and tab names from it. Only those two methods assign it.
	 */
	private ABook memoryBook;

	public XTIParser(ABook book) {
		this.book = book;
	}

	// setting each name.
	// sheetName is default.
	private void initFileName(String external) {
		// Splits at the last backslash, or at the last slash only when there is no backslash:
		// "C:\dir\[Book2.xls]Sheet1" gives externalPath "C:\dir" and bookName "[Book2.xls]Sheet1".
		// Text with neither separator gets a null externalPath.
		int p1 = external.lastIndexOf('\\');
		int p2 = external.lastIndexOf('/');
		sheet2Name = null;
		if (p1 >= 0) {
			externalPath = external.substring(0, p1);
			bookName = external.substring(p1 + 1);
		} else if (p2 >= 0) {
			externalPath = external.substring(0, p2);
			bookName = external.substring(p2 + 1);
		} else {
			externalPath = null;
			bookName = external;
		}
		
		// With brackets, the text after the first ']' gives the sheet and the bracketed text the
		// book, so the example ends as bookName "Book2.xls" with the sheet taken from "Sheet1".
		// Without brackets, both fields come from the same text.
		p1 = bookName.indexOf('[');
		if(p1 >= 0) {
			p2 = bookName.indexOf(']');
			sheetName = CVSupBookMgr.getSheetName(bookName.substring(p2 + 1));
			bookName = bookName.substring(p1 + 1 , p2);
		} else {
			sheetName = CVSupBookMgr.getSheetName(bookName);
		}
	}

	/**
	 * Writes the parsed fields to the calculation trace log.
	 */
	private void testCodeName() {
		TFLog.trace(TFLog.Category.CALC, "================");
		TFLog.trace(TFLog.Category.CALC, "BookName : " + bookName);
		TFLog.trace(TFLog.Category.CALC, "sheetName : " + sheetName);
		TFLog.trace(TFLog.Category.CALC, "externalPath : " + externalPath);
		TFLog.trace(TFLog.Category.CALC, "================================================================");
	}

	
	/**
	 * external String 값을 Unicode 로 리턴한다.
	 * 
	 * @param external
	 *            input String like "[Book2.xls]Sheet1"
	 * @return 변경된 UnicodeString
	 */
	public CVEncodedUnicodeString getUnicodeString(String external) {
		// The lookups below can set xti as a side effect, because isInternalReference and
		// getPathInMySupBook both call makeXTI on a match.
		initFileName(external);
		CVEncodedUnicodeString result = null;
		if (isInternalReference()) {
			// A reference to this workbook has no external file name, so null is returned.
			result = null;
		} else if (getPathInMySupBook(external) >= 0){
			// The scan is repeated to fetch the index, which also repeats its makeXTI call.
			supBookIndex = getPathInMySupBook(external);
			result = ((CVSupBook) book.m_SupBookMgr.get(supBookIndex)).getEncodedFileName();
		} else {
			// An open book found by path supplies its directory, meaning the part before the last
			// backslash, or the whole path if it has none. Otherwise externalPath is encoded, and
			// a null externalPath encodes just the book name.
			String path = CVSupBookMgr.getPathInMemory(externalPath == null ? bookName : externalPath + "\\" + bookName);
			if (path != null && path.length() > 0) {
				result = createUniString(path.indexOf('\\') == -1 ? path : path.substring(0, path.lastIndexOf('\\')), null);
			} else {
				result = createUniString(externalPath, null);
			}
		}
		return result;
	}

	/**
	 * 이름 정의 중 Special case 'A'!'CC' 를 계산한다.
	 * 
	 * @param external
	 *            sheet Name like "Sheet1:Sheet4" or "[Book5]Sheet1:Sheet4"
	 */
	private boolean isSpecialCase(String external) {
		// Applies only when there are three or more colon-separated parts. For "a:b:c", sheetName
		// becomes "c" and a supbook named by the whole text is looked up before makeXTI sets xti.
		// "Sheet1:Sheet4" returns false and is handled as a range by isInternalReference.
		boolean result = false;
		String[] splitValue = external.split(":");

		if (splitValue.length > 2) {
			sheetName = splitValue[splitValue.length - 1];
			CVEncodedUnicodeString path = new CVEncodedUnicodeString(external, null, 1, -1);
			createXTI(path);
			result = true;
		}
		return result;
	}

	/**
	 * String external 에 있는 값을 XTI index 로 리턴한다.<br>
	 * 
	 * <p>
	 * <b>The Cases</b>
	 * </p>
	 * <pre>
	 * [xls File Name] - Create External Reference Type
	 * [File Path] [xls File Name] - Fileter iaw. create Reference Type
	 * </pre>
	 * @param external
	 *            input String like "[Book2.xls]Sheet1"
	 * @return XTI Index
	 */
	public int parse(String external) {
		int index = -1;
		// Quotes are removed before splitting so that the separators and brackets inside a quoted
		// name are seen.
		external = exceptQuotation(external);
		initFileName(external);
		
		// Order matters: each test can set xti through makeXTI, and the first one that returns
		// true decides the result. isSpecialCase receives bookName, which holds everything after
		// the last path separator.
		if (isSpecialCase(bookName)) {
			index = xti;
		} else if (isInternalReference()) {
			index = xti;
		} else if (getPathInMySupBook(external) >= 0){
			supBookIndex = getPathInMySupBook(external);
			index = xti;
		} else {
			// Neither this workbook nor a known supbook matched, so a supbook is found or added
			// from an open book's path or the external directory.
			String path = externalPath == null ? bookName : externalPath + "\\" + bookName;
			
			// Relation In Memory.
			String localPathname = CVSupBookMgr.getPathInMemory(path);
			
			// Relation In Memory Book. 
			memoryBook = CVSupBookMgr.getBookInMemory(path);
			// The directory part of the open book's path is encoded; a path without a backslash is
			// encoded whole.
			if (localPathname != null) {
				if (localPathname.indexOf('\\') == -1) {
					supBookIndex = getSupbookIndex(createUniString(localPathname, null));
				} else {
					supBookIndex = getSupbookIndex(createUniString(localPathname.substring(0, localPathname.lastIndexOf('\\')),
							null));
				}
				
				makeXTI(supBookIndex, sheetName);
				index = xti;
			} else {
				supBookIndex = getSupbookIndex(createUniString(externalPath, null));
				// Tab names are loaded from the file on disk before makeXTI, so that it can
				// resolve sheet indexes against them.
				sheetNameUpdate(path);
				makeXTI(supBookIndex, sheetName);
				index = xti;
			}

		}

		return index;
	}

	/**
	 * Reports whether an open book matches the combined path and leaves it in memoryBook for
	 * makeXTI; the getPathInMemory result is discarded.
	 */
	private boolean existSupBookAndMemory() {
		boolean result;
		String path = externalPath == null ? bookName : externalPath + "\\" + bookName;
		CVSupBookMgr.getPathInMemory(path);
		memoryBook = CVSupBookMgr.getBookInMemory(path);
		if (memoryBook != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	
	private void sheetNameUpdate(String external) {
		// Paths containing a doubled backslash are skipped, so no file is opened for them.
		if(external.indexOf("\\\\") < 0){

			DocumentContext context = DocumentContext.getContext(book);
			if (context != null) {
				// The current document's location is the base for relative references; a path with
				// no backslash falls back to the application's default directory.
				String currentPath = convertSlashToBackslash(context.getFilePath());
				if (currentPath.indexOf('\\') == -1) {
					currentPath = CVApplication.getInstance().getDefaultDirectory();
				} else if (currentPath != null) {
					currentPath = currentPath.replace('/', '\\');
					int index = currentPath.lastIndexOf('\\');
					// Drops the last segment when the path ends with a backslash or looks like a
					// file name: "C:\docs\a.xls" and "C:\docs\" both become "C:\docs", while
					// "C:\docs\sub" stays as it is.
					if (index >= 0 && (index == currentPath.length() - 1 || currentPath.lastIndexOf('.') > index)) {
						currentPath = currentPath.substring(0, index);
					}
				}
				String fullPath;
				// A bare name resolves in the current directory, a path containing ":\" is used as
				// is, and other relative paths are appended to the current directory.
				if(external.indexOf('\\') == -1){
					fullPath = currentPath + "\\" + bookName;
				} else if(external.charAt(0) == '\\'){
					fullPath = currentPath.substring(1) + external;
				} else if(external.indexOf(":\\") != -1){
					fullPath = external;
				} else {
					fullPath = currentPath + "\\" + external;
				}
					
				CVSupBook sup;
				try
				{
					sup = (CVSupBook) book.m_SupBookMgr.get(supBookIndex);
					// The file is opened only while this supbook has no tab names, so later
					// references to it reuse the stored list.
					if (sup.getTabNames() != null) {
						return;
					}
					// Reads the external workbook and copies its sheet names and count into the
					// supbook; a null book leaves the supbook unchanged.
					ABook supBook = CVBaseFilterUtility.getExternBook(fullPath, DocumentContext.getDocumentSessionFrom(book));
					if (supBook != null) {
						String[] tabNames = supBook.getSheetNameList();
						sup.setTabNames(tabNames);
						sup.setTabCount(tabNames.length);
					}
				} catch (IOException e)
				{
					// A read failure is only logged, and the supbook stays without tab names.
					TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				}
			}
		}		
	}
	/**
	 * 모든 quotation 정보를 처리하기 위해서 만들어 졌다. <br>
	 * 단, <b>Sheet 정보</b> 가 quotation 되는 경우는 처리하지 않는다. 여타 quotation 정보를 처리 한다.
	 * <br>
	 * <b>the cases of processing</b>
	 * 
	 * <pre>
	 * - 'String'! => 전부다
	 * - ''String' => ''' 에 대한 정보 처리
	 * - Sheet 정보 => 처리하지 않는다
	 * </pre>
	 */
	private String exceptQuotation(String path) {
		// Keeps the text before the first quote and the text between the first and last quote,
		// then collapses doubled quotes, so "O''Brien" becomes "O'Brien".
		int start = path.indexOf('\'');
		String result = path;
		if (start >= 0) {
			int end = path.lastIndexOf('\'');
			StringBuilder sb = new StringBuilder();
			if (end - start > 1) {
				sb.append(path.substring(0, start));
				sb.append(path.substring(start + 1, end));
				sb.append(path.substring(end, path.length() - 1));
				
				if (sb.indexOf("'") >= 0) {
					for (int i = 0; i < sb.length(); i++)
					{
						if (sb.charAt(i) == '\'') {
							if (i + 1 < sb.length() && sb.charAt(i + 1) == '\'') {
								sb.replace(i, i+2, "'");
								i++;
							}
						}
					}
				}
				result = sb.toString();
			} else if (end - start == 1) {
				sb.append(path.substring(0, start));
				sb.append(path.substring(end, path.length() - 1));
				result = sb.toString();
			} else {
				// A lone quote, where the first and last positions coincide, is logged and the
				// path is returned unchanged.
				TFLog.trace(TFLog.Category.CALC, "External Link path is illegal : " + "' must be pair");
			}
		}
		return result;
	}

	private void createXTI(CVEncodedUnicodeString path) {
		// Builds a supbook with the given encoded name only to get its index from getIndexOf, then
		// sets xti for sheetName on that supbook.
		CVSupBook sup = new CVSupBook(book);
		sup.setEncodedFileName(path);
		makeXTI(book.m_SupBookMgr.getIndexOf(sup), sheetName);
	}

	private int getSupbookIndex(CVEncodedUnicodeString path) {
		// Same lookup as createXTI but without building an XTI; parse passes the result to makeXTI
		// after any tab-name loading.
		CVSupBook sup = new CVSupBook(book);
		sup.setEncodedFileName(path);
		return book.m_SupBookMgr.getIndexOf(sup);
	}

	private boolean isInternalReference() {
		// Checks the sheet text against this workbook's own supbook, whose index
		// getInternalSupbookIndex supplies.
		boolean result = false;
		CVSupBookMgr supBookMgr = book.m_SupBookMgr;
		int sbIdx = supBookMgr.getInternalSupbookIndex();
		CVSupBook sbInternal = (CVSupBook) (book.m_SupBookMgr.get(sbIdx));
		// No colon means a single sheet and a colon after the first character means a range; a
		// leading colon returns false.
		int length = sheetName.indexOf(':');
		if(length == - 1) { // sheetName.indexOf(':') == -1
			int temp = sbInternal.getTabIndex(sheetName);
			if (temp >= 0 && bookName == sheetName) {
				makeXTI(sbIdx, temp);
				result = true;
			} else {
				// An unmatched sheet can still be internal when the book name matches this
				// document's file name.
				result = isInternalReferenceInBookName(bookName);
			}
		} else if (length > 0) {// sheetName.indexOf(':') > 0
			
			// Splits "First:Last" and orders the pair by tab index: "Sheet3:Sheet1" at tabs 2 and
			// 0 gives sheetName "Sheet1" and sheet2Name "Sheet3". The split fields stay set even
			// when false is returned, so later branches in parse see the range.
			sheet2Name = sheetName.substring(length + 1);
			sheetName = sheetName.substring(0, length);

			int index1 = sbInternal.getTabIndex(sheetName);
			int index2 = sbInternal.getTabIndex(sheet2Name);
			if (index1 > index2) {
				String strTmp = sheetName;
				sheetName = sheet2Name;
				sheet2Name = strTmp;

				int temp = index1;
				index1 = index2;
				index2 = temp;

			}
			// If either name is missing from the tab list, the range is rejected.
			if (index1 < 0 || index2 < 0) {//Too simply check
				result = false;
			} else {
				// makeXTI reads sheet2Name for the last tab, so both ends of the range go into the
				// XTI.
				makeXTI(sbIdx, sheetName);
				result = true;
			}
		}
		return result;
	}

	private boolean isInternalReferenceInBookName(String tmpBookName) {
		boolean result;
		CVSupBookMgr supBookMgr = book.m_SupBookMgr;
		int sbIdx = supBookMgr.getInternalSupbookIndex();
		DocumentContext context = DocumentContext.getContext(book);
		if (context == null) {
			result = false;
		} else {
			// Compares the book name with the current file name, with or without its extension:
			// for "Budget.xls", both "Budget.xls" and "Budget" count as this workbook.
			String fileName = CVBaseUtility.getFileName(context.getFilePath());
			int temp1 = fileName.indexOf('.');
			// A file name without an extension doesn't match when the reference carries a
			// directory.
			if (temp1 == -1 && externalPath != null) {
				result = false;
			} else if (fileName.equals(tmpBookName) || (temp1 < 0 ? false : fileName.substring(0, temp1).equals(tmpBookName))) {
				int sbIdx2 = supBookMgr.getInternalSupbookIndex();
				CVSupBook sbInternal2 = (CVSupBook) (book.m_SupBookMgr.get(sbIdx2));
				// The internal supbook's tab list is refreshed from the workbook before the
				// lookup, and a sheet not found there maps to tab 0.
				sbInternal2.setTabCount(book.getSheetCount());
				sbInternal2.setTabNames(book.getSheetNameList());
				int temp = sbInternal2.getTabIndex(sheetName);
				
				makeXTI(sbIdx, temp == -1 ? 0 : temp);
				result =  true;
			} else {
				result = false;
			}
		}

		return result;
	}
	private void makeXTI(int sbIdx, int temp) {
		// The first and last tab are the same, giving a single-sheet XTI.
		CVXTI ce = new CVXTI(sbIdx, temp, temp);
		xti = book.m_xtiMgr.getIndexOf(ce);
	}

	private String convertSlashToBackslash(String path) {
		String result = path;
		if (path.indexOf('/') >= 0) {
			result = path.replace('/', '\\');
		}
		return result;
	}
	
	/**
	 * Builds the encoded file name of an external book from its directory path.
	 * 
	 * @param path
	 *            directory of the external book
	 * @param defaultPath
	 *            path of the current document, or null to use the document context
	 */
	public CVEncodedUnicodeString createUniString(String path, String defaultPath) {
		// Encodes a location as text, with 0x03 for each separator followed by bookName, plus a
		// control value chosen by the cases below.
		CVEncodedUnicodeString cs;
		if (path == null || path == "") {
			// With no directory, the encoded name is the book name alone.
			cs = new CVEncodedUnicodeString(bookName, null, -1, -1);
		} else if (path.startsWith("http://") || path.startsWith("ftp://")) {

			// Web and FTP locations are joined to bookName as they are, with control 5.
			path = path + bookName;
			cs = new CVEncodedUnicodeString(path, null, 1, 5);
		} else {

			String ftp = "";
			boolean driverOnly = false;
			int controlByte = -1;
			// Local paths are compared with the current document's location: defaultPath when
			// given, else the context's file path, and the default directory when that path has no
			// backslash.
			String currentPath = convertSlashToBackslash(defaultPath == null ? DocumentContext.getContext(book).getFilePath() : defaultPath);
			if (currentPath.indexOf('\\') == -1) {
				currentPath = CVApplication.getInstance().getDefaultDirectory();
			}


			String currentPart1 = CVBaseUtility.getDriveFromPath(currentPath);
			String externalPart1 = CVBaseUtility.getDriveFromPath(path);
			String currentPart2 = CVBaseUtility.getPathExceptNameToSlash(currentPath + "/");
			currentPart2 = convertSlashToBackslash(currentPart2);
			String externalPart2 = CVBaseUtility.getPathExceptNameToSlash(path + "/");
			externalPart2 = convertSlashToBackslash(externalPart2);
			// Another drive keeps the drive letter followed by the directory after ":\", with
			// control 1. A drive with no directory keeps only the letter and later gets no
			// trailing separator.
			if (externalPart1 != null && !currentPart1.equals(externalPart1)) {

				if (currentPath.equals(externalPart1.toUpperCase() + path.substring(1))) {
					externalPart1 = externalPart1.toUpperCase();
				}
				driverOnly =isOnlyDrivePath(externalPart2);
				
				if(driverOnly){
					externalPart2 =  externalPart1.substring(0, 1) ;
				} else {
					externalPart2 = externalPart1.substring(0, 1) + externalPart2.substring(externalPart2.indexOf(":\\") + 2);
				}
				controlByte = 1;
			} else if (externalPart1 == null) {
				
				// With no drive but a leading backslash, the backslash is dropped and control 2 is
				// used.
				if (externalPart2 != null && externalPart2.charAt(0) == '\\') {
					externalPart2 = externalPart2.substring(1);
					controlByte = 2;
				}
			} else if (!currentPart1.equals(externalPart1)) {
				externalPart2 = null;
			} else {

				// On the same drive but in another directory, the drive text and leading backslash
				// are removed and control 2 is used; the same directory leaves only the book name.
				if (!(currentPart2.toLowerCase().equals(externalPart2.toLowerCase()) || currentPart2.toLowerCase().equals(
						externalPart1))) {
					
					externalPart2 = externalPart2.replace(externalPart1 , "");
					if (externalPart2.indexOf('\\') == 0) {
						externalPart2 = externalPart2.substring(1);
					}
					controlByte = 2;
				} else {
					externalPart2 = "";
				}
			}
			// path separators are written as 0x03
			char[] charArr = externalPart2.toCharArray();
			// Each separator becomes 0x03, so "sub\dir" with book "B.xls" becomes "sub", 0x03,
			// "dir", 0x03, "B.xls".
			for (int i = 0; i < charArr.length; i++) {
				if (charArr[i] == '/' || charArr[i] == '\\')
					ftp += (char) 0x03;
				else
					ftp += charArr[i];
			}
			if (ftp != "" && !driverOnly)
				ftp += (char) 0x03;

			ftp += bookName;
			// A leading separator is replaced by "@" and forces control 1.
			if (ftp.charAt(0) == (char) 0x03) {
				ftp = "@" + ftp.substring(1);
				controlByte = 1;
			}
			cs = new CVEncodedUnicodeString(ftp, null, 1, controlByte);
		}
		return cs;
	}

	private int  getPathInMySupBook(String external) {
		// Returns the first supbook whose file path from the XTI unparser matches external by
		// CVSupBookMgr.isSamePath, or -1 if none does. On a match it also sets xti for sheetName
		// on that supbook.
		CVSupBookMgr supBookMgr = book.m_SupBookMgr;
		int flag = -1;
		for (int j = 0; j < supBookMgr.size(); j++) {
			String supBookFileName = book.m_xtiMgr.getXTIUnparser().getFilePath(j);
			if (supBookFileName != null && CVSupBookMgr.isSamePath(supBookFileName, external)) {
				getExistXtiIndex(j);
				flag = j;
				break;
			} else {
				continue;
			}
		}
		return flag;
	}

	private void getExistXtiIndex(int supBookIdx) {
		makeXTI(supBookIdx, sheetName);
	}

	/**
	 * Resolves the first and last tab of the reference and stores the XTI index. A null or empty
	 * sheet name sets the supbook's tab count to 0 and uses tab 0.
	 */
	private void makeXTI(int supBookIdx, String tmpSheetName) {
		int sbIdx = supBookIdx;

		CVSupBook sbInternal2 = (CVSupBook) (book.m_SupBookMgr.get(sbIdx));
		int temp = -1;
		int temp2 = -1;
		if (tmpSheetName != null && !tmpSheetName.equals("")) {
			// With an open book, the indexes come from it and its sheet list replaces the
			// supbook's. A missing single sheet falls back to 0, while a range keeps -1 for a
			// missing end.
			if (memoryBook != null) {
				if (sheet2Name == null) {
					temp = memoryBook.getSheetIndex(tmpSheetName);
					if (temp == -1) {
						temp = 0;
					}
					temp2 = temp;
				} else if (sheet2Name != null) {

					temp = memoryBook.getSheetIndex(tmpSheetName);
					temp2 = memoryBook.getSheetIndex(sheet2Name);
				}
				sbInternal2.setTabCount(memoryBook.getSheetCount());
				sbInternal2.setTabNames(memoryBook.getSheetNameList());
			} else {
				// For a single sheet, or a range whose ends are the same name, the internal
				// supbook uses tab 0 and an external one uses the index that addTabName returns.
				if(sheet2Name == null || sheet2Name.equals(tmpSheetName)){
					if(sbInternal2.isInternalReference()) {
						temp = 0;
						temp2 = 0;
					} else {
						temp2 = temp = sbInternal2.addTabName(tmpSheetName);
					}
				} else {
					if (sheet2Name != null) {
						// The names are added before the indexes are read, so names that are new to
						// this supbook get their new indexes here.
						if(!sbInternal2.isInternalReference()) {
							sbInternal2.addTabName(tmpSheetName);
							sbInternal2.addTabName(sheet2Name);
						}
						temp = sbInternal2.getTabIndex(tmpSheetName);
						temp2 = sbInternal2.getTabIndex(sheet2Name);
					}
				}
			}
		} else {
			sbInternal2.setTabCount(0);
			temp = 0;
			temp2 = 0;
		}
		// The XTI table's getIndexOf yields the index kept in xti.
		CVXTI ce = new CVXTI(sbIdx, temp, temp2);
		xti = book.m_xtiMgr.getIndexOf(ce);
	}

	/**
	 * True when the path holds no backslash, which createUniString takes to mean that only a drive
	 * is given.
	 */
	private boolean isOnlyDrivePath(String path) {
		boolean result = false;
		int p1 = path.indexOf("\\");
		if(p1 < 0){
			result = true;
		}
		return result;
	}
	
	/**
	 * Traces an encoded name, its supbook's tab names and the current xti.
	 */
	private void testCode2(CVSupBook sb, CVEncodedUnicodeString ce) {
		TFLog.trace(TFLog.Category.CALC, "encoded     :      " + ce.getEncoding());
		TFLog.trace(TFLog.Category.CALC, "control     :      " + ce.getEncodingControl());
		TFLog.trace(TFLog.Category.CALC, "encodingName     :      " + ce.getText());

		if (sb.getTabCount() == 0) {
			TFLog.trace(TFLog.Category.CALC, "tabName 이 존재하지 않습니다.");
		}
		for (int i = 0; i < sb.getTabCount(); i++) {
			TFLog.trace(TFLog.Category.CALC, "tabName     :      " + sb.getTabName(i));
		}
		TFLog.trace(TFLog.Category.CALC, "xtiIndex  :    " + xti);
	}

	/**
	 * Traces each XTI entry's supbook index and tab range.
	 */
	private void testCode() {
		for (int i = 0; i < book.m_xtiMgr.getCount(); i++) {
			CVXTI ce = (CVXTI) book.m_xtiMgr.get(i);
			TFLog.trace(TFLog.Category.CALC, "SUPBOOKINDEX : " + ce.getIndexSupBook());
			TFLog.trace(TFLog.Category.CALC, "FIRST TAB : " + ce.getIndexTabFirst());
			TFLog.trace(TFLog.Category.CALC, "LAST TAB : " + ce.getIndexTabLast());
		}
	}
	
	public void setCreateSupbookAlways(boolean createSupbookAlways) {
		this.createSupbookAlways = createSupbookAlways;
	}
	
	
	/**
	 * Returns the book name parsed by the last parse or getUnicodeString call.
	 */
	public String getBookName() {
		return bookName;
	}
	
	/**
	 * A value set here is what createUniString appends as the file name, until the next parse
	 * overwrites it.
	 */
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

}
