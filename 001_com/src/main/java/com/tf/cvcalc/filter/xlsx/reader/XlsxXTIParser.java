/*
 * Resolves a sheet reference from an xlsx formula to an index in the book's XTI manager. It builds
 * a CVXTI from a supporting-book index plus a first and last sheet index. A bracketed number
 * selects an external book; otherwise the book's internal supporting book is used.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.formula.XTIParser;

/**
 * The parser of XTI string.
 * 
 */

public final class XlsxXTIParser extends XTIParser {
	/**
	 * Constructor
	 * 
	 * @param book
	 *            CVBook
	 */

	public XlsxXTIParser(CVBook book) {
		super(book);
	}

	/**
	 * Parse XTI string.
	 * 
	 * @param refStr
	 * @return the index of XTI
	 */
	@Override
	public final int parse(String refStr) {

		int xtiIndex = -1;
		
		// Every single quote is removed first, so "'My Sheet'" is looked up as My Sheet.
		refStr = refStr.replace("\'", "");
		int bracketIndex = refStr.indexOf('[');
		
		if (bracketIndex >= 0){		// external reference
			int endBracketIndex = refStr.indexOf(']');
			int supbookIndex = 0;
			
			try {
				// The bracketed number is one-based: "[2]Sheet1" selects supporting book 1 and tab
				// "Sheet1".
				supbookIndex = Integer.parseInt(refStr.substring(bracketIndex + 1, endBracketIndex));
			} catch (NumberFormatException numEx) {
                // Bracket content that is not a number is left to the superclass parser.
                return super.parse(refStr);
			}
			
			int externalBookIndex = supbookIndex - 1;
			String sheetName = refStr.substring(endBracketIndex+1);
			CVSupBook supBook = (CVSupBook) book.m_SupBookMgr.get(externalBookIndex);
			int sheetIndex = supBook.getTabIndex(sheetName);
			CVXTI xti = new CVXTI(externalBookIndex, sheetIndex, sheetIndex);
			xtiIndex = book.m_xtiMgr.getIndexOf(xti);
		} else {					// internal reference
			// internal ext book
			int supbookIndex = book.m_SupBookMgr.getInternalSupbookIndex();

			// "Sheet1:Sheet3" gives a range of tabs, while a single name sets first and last to
			// the same index.
			String[] tokens = refStr.split(":");
			CVSupBook supbook = (CVSupBook) book.m_SupBookMgr.get(supbookIndex);
			int firstSheetIndex;
			int lastSheetIndex;

			if (tokens.length >= 2){
				firstSheetIndex = supbook.getTabIndex(tokens[0]);
				lastSheetIndex = supbook.getTabIndex(tokens[1]);
			} else {
				firstSheetIndex = lastSheetIndex = supbook.getTabIndex(tokens[0]);
			}
			
			CVXTI xti = new CVXTI(supbookIndex, firstSheetIndex, lastSheetIndex);
			xtiIndex = book.m_xtiMgr.getIndexOf(xti);
		}

		return xtiIndex;
	}

}
