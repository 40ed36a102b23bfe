package com.tf.spreadsheet.doc;

import com.tf.common.framework.context.DocumentContext;
import com.tf.spreadsheet.doc.util.CcObjMgr;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the supbook list of one book, caches the index of the book's own (internal) supbook, and
 * records external paths that failed to load.
 */
public class CVSupBookMgr extends CcObjMgr {
	
	private ABook  book;
	private int    iSupbook;
	
    /**
	 * File paths of external books that failed to load. These books are not loaded again.
	 */
    private transient ArrayList<String> breakedLinkList;

	/**
     * constructor.
     * 
     * @param book the book
     */
    public CVSupBookMgr(ABook book) {
    	this.book = book;
		// -1 means the internal supbook index has not been looked up yet; getInternalSupbookIndex
		// fills it on first call.
		this.iSupbook = -1;
		breakedLinkList = new ArrayList<String>();
    }
    
	/**
     * clear the breakedLinkList. 
     */
    public final void clearBreakedLinkList() {
    	breakedLinkList.clear();
    }
    
    /**
     * get supbook count
     * 
     * @return supbook count
     */
    public final int size() {
    	return getCount();
    }

	/**
     * Get the index of internal supbook.
     * 
     * @return the index.
     */
    public final int getInternalSupbookIndex() {

		// if the supbook is not initialized
		if (iSupbook == -1) {

			// create the supbook
			CVSupBook supBook = new CVSupBook(book);
			// The index is looked up by an equal supbook, so the flag must be set before
			// getIndexOf for the lookup to match the internal entry.
			supBook.setInternalReference(true);

			// get the index
			iSupbook = getIndexOf(supBook);
		}

		// return the index
		return iSupbook;
    }

	/**
	 * get the workbook
	 * 
	 * @return the workbook
	 */
	final ABook getBook() {
		return book;
	}

	/**
     * get the book in memory.
     * 
     * @param fileName the file name to be read.
     * @return the book in memory.
     */
    public static ABook getBookInMemory(String fileName) {

        // Paths of all open books, in context order; the first path that matches fileName decides
        // the result.
        List<String> ay = getApplicationPaths();

        for (int nCount = ay.size(), i = 0; i < nCount; i++) {

            String strApp = ay.get(i);

            if (isSamePath(strApp, fileName)) {

                CVApplication app =  CVApplication.getInstance();
                
                for (int j = 0, c = app.getContextCount(); j < c; ++j) {
                    CVContext context = app.getContext(j);
                    // Once a path matches, only a context whose path equals it exactly is
                    // returned; if none does, the search stops with null rather than trying later
                    // paths.
                    if (DocumentContext.getContext(context.getBookInfo().getBook()).getFilePath().equals(strApp)) {
                        return context.getBookInfo().getBook();
                    }
                }
                
                return null;
            }
        }

        return null;
    }

    /**
     * get application paths
     * 
     * @return application paths
     */
    private static List<String> getApplicationPaths() {
        List<String> list = new ArrayList<String>(3);
        
        CVApplication app = CVApplication.getInstance();
        
        for (int i = 0, c = app.getContextCount(); i < c; ++i) {
            String filePath = DocumentContext.getContext(app.getContext(i).getBookInfo().getBook()).getFilePath();
            list.add(filePath);
        }
        
        return list;
    }

    /**
     * Check if the path of this book is same as pathReference.
     * 
     * @param thisPath the path of this book.
     * @param pathReference the reference path(It starts with "\" or have a drive such like "D:"), or file name (It has ".").
     * @return true if they are same, false otherwise.
     */
    public static boolean isSamePath(String thisPath, String pathReference) {
    	String path;
    	
    	
    	// A name with no '.' is taken to be relative and is placed under the default directory
    	// before comparing.
    	if(thisPath.indexOf('.') == -1) {
        	path = CVApplication.getInstance().getDefaultDirectory() + "\\" + thisPath;
        } else {
            path = thisPath;
        }
    	
		// A reference that has a backslash but neither starts with one nor has a drive is a
		// relative path, so only a suffix match counts.
		if ((pathReference.charAt(0) != '\\')
				&& (pathReference.indexOf(":\\") < 0)
				&& (pathReference.indexOf('\\') != -1)) {
	
    		if (path.endsWith(pathReference)) {
                return true;
            }
		    
		} else {
    		if (path.endsWith(pathReference)) {
    		    return true;
    		}
    		
    		// The bracket form is retried with '[' and ']' removed, e.g. "C:\a\[b.xls]" becomes
    		// "C:\a\b.xls"; a '[' with no ']' after it throws.
    		if (pathReference.indexOf('[') != -1) {
    			String newPathReference = pathReference.substring(0, pathReference.indexOf('['))
    				+ pathReference.substring(pathReference.indexOf('[') + 1, pathReference.indexOf(']'));
    			
    			if (path.equals(newPathReference)) {
    				return true;
    		    }
    		}
		}
		
        return false;
    }

    /**
     * Get the internal sheet name.
     * 
     * @param paraSEtcName the external sheet name include file path(such like "C:\\Temp\\CALCE\\calce[1].xls!sheet1").
     * @return the part of the name before the first '.', or the name itself if it has no '.'.
     */
    public static String getSheetName(String paraSEtcName) {
        // E.g. "calce.xls!sheet1" gives "calce"; the text after the first '.' is dropped, not the
        // text before '!'.
        return (paraSEtcName.indexOf('.') >= 0) ? (paraSEtcName.substring(0, paraSEtcName.indexOf('.'))) : paraSEtcName;
    }

    /**
     * Find the path of an opened book that matches the file name.
     * 
     * @param str the file name
     * @return the matching path, "" if that path has no directory, null if no opened book matches
     */
    public static String getPathInMemory(String str) {

        List<String> ay = getApplicationPaths();
        
        for (int i = 0; i < ay.size(); ++i) {
        	String path = ay.get(i);
        	if (isSamePath(path, str)) {
        		// A matching path with no backslash gives "" instead of the path, so callers can
        		// tell "open but no directory" from null.
        		return (path.indexOf('\\') != -1) ? path : "";
        	}
        }

        return null;
    }

	/**
     * Load the external book.
     * 
     * @param supbook the supbook referenced.
     * @param iXTI the XTI index referencing the supbook.
     * @param bPathInMemoryOnly if true, external references to sheets that are not currently opened in memory are not loaded.
     * @return the loaded book.
     */
    public final ABook loadExternBook(CVSupBook supbook, int iXTI, boolean bPathInMemoryOnly) {

        // get the filename or a part from the XTI
        String filePath = book.m_xtiMgr.getXTIUnparser().getFilePath(iXTI);

        ABook returnedBook = null;
        
        // A path that failed once is skipped, so a broken link is not read again until
        // clearBreakedLinkList is called.
        if(!((breakedLinkList.size() > 0) && (breakedLinkList.indexOf(filePath) >= 0))) {

        	// if the external book is in memory,
        	returnedBook = getBookInMemory(filePath);
        	
        	// Only a book that is not already open is loaded from disk, and not at all when
        	// bPathInMemoryOnly is set.
        	if(returnedBook == null && !bPathInMemoryOnly) {
	        	try {
	        		// load the book
	        		returnedBook = CVBaseFilterUtility.getExternBook(book.getBookInfo(), supbook);
	    			
	        	} catch(Throwable e) {
	        		e.printStackTrace();
	        		// Any failure, including errors, marks the path broken; the method then
	        		// returns null.
	        		breakedLinkList.add(filePath);
	        	}
        	}

        }
        return returnedBook;
    }

    /**
     * load external sheets.
     * 
     * @param supbook suppoorted
     * @param book external book
     * @param iSheetFirst the first sheet
     * @param iSheetLast the last sheet
     * @param range the range
     */
    public final void loadExternalSheet(CVSupBook supbook, ABook book, int iSheetFirst, int iSheetLast, CVRange range) {
        // Both ends are inclusive; nothing is loaded when iSheetFirst is greater than iSheetLast.
        while ((iSheetFirst <= iSheetLast)) {
            loadExternalSheet(supbook, book, iSheetFirst++, range);
        } // while
    }
    
    /**
     * Loads external sheet data from a book. Only the cells in the given range are loaded.
     * 
     * @param supbook The supbook containing the references.
     * @param book The specific book to load the sheet from.
     * @param sheetIndex The index of the sheet.
     * @param range The range of sheet.
     */
    public final ASheet loadExternalSheet(CVSupBook supbook, ABook book, int sheetIndex, CVRange range) {

    	ASheet sheet = null;
        // -1 is the deleted-sheet index used by CVXTI, so there is nothing to load.
        if(sheetIndex == -1) {
        	return sheet;
        }
        
        sheet = supbook.getSheet(sheetIndex, book); 

        // Cells are copied only from an external book that has the sheet; otherwise the cached
        // sheet, possibly null, is returned unchanged.
        if ( !supbook.isInternalReference() && (book != null) && (sheetIndex < book.getSheetCount()))  {
        	
        	if(sheet == null) {
        		// The cache sheet belongs to this book, not the external one, and is stored in the
        		// supbook so later calls reuse it.
        		sheet = new ASheet(this.book, sheetIndex);
        		supbook.setSheet(sheetIndex, sheet);
        	}

            RowBlockContainer.CellSelector cs =  book.getSheet(sheetIndex).getCellSelector((byte) 126, 
                                                             range.getRow1(), range.getCol1(), range.getRow2(), range.getCol2());
			while (cs.hasNext()) {
				ICell cell = cs.rowCellSelector.next();
				int row = cs.getRow();
				short col = cs.rowCellSelector.getCol();
				
				if (cell.isLogicalCell()) {
				    sheet.setCellData(row, col, cell.getCellLogicalData(), (short)0);
					
				} else if (cell.isNumericCell()) {                
				    sheet.setCellData(row, col, cell.getCellDoubleData(), (short)0);
					
				} else if (cell.isTextCell()) {
				    // set the externl cell
				    String text = cell.getCellTextData(book);
				    
					// Text is stored as an index into this book's shared string table, because the
					// cache sheet belongs to this book.
					int index = this.book.getSSTIndex(text);
				    sheet.setCellData(row, col, index, (short) 0);
					
				} else if (cell.isErrorCell()) {
				    sheet.setCellData(row, col, cell.getCellErrorData(), (short)0);
				}
			}
        }
        
        return sheet;
    }

    /**
     * Load external sheet.
     * 
     * @param supbook supbook of referencing sheet.
     * @param iXTI the XTI index.
     * @param iSheet the sheet to load.
     * @param range the range of sheet to get data.
     * @param bPathInMemoryOnly if true, external references to sheets that are not currently opened in memory are not loaded.
     */
    public final ASheet loadExternalSheet(CVSupBook supbook, int iXTI, int iSheet, CVRange range, boolean bPathInMemoryOnly) {
        return loadExternalSheet(supbook, loadExternBook(supbook, iXTI, bPathInMemoryOnly), iSheet, range);
    }

}
