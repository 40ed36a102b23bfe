package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.XTIParser;
import com.tf.spreadsheet.doc.formula.XTIUnparser;
import com.tf.spreadsheet.doc.util.CcObjMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the XTI list of a book and keeps its sheet indexes in step when sheets are deleted,
 * inserted or moved.
 */
public class CVXTIMgr extends CcObjMgr {
    /**
     * constructor
     */
    public CVXTIMgr(CVSupBookMgr supbookMgr) {
        this.supbookMgr = supbookMgr;
        xtiParser = new XTIParser(supbookMgr.getBook());
        xtiUnparser = new XTIUnparser(supbookMgr.getBook());
    }

    /**
     * get XTI count
     * 
     * @return XTI count
     */
    public final int size() {
        return getCount();
    }

    /**
     * Get the index of the internal XTI with itabFirst and itabLast being the same index.
     * 
     * @param iSheet index of the sheet
     * @return the index of the internal XTI
     */
    public final int getIndexOfInternal(int iSheet) {
        return getIndexOfInternal(iSheet, iSheet);
    }

    /**
     * get the index of the internal XTI
     * 
     * @param iTabFirst the first index of the sheet
     * @param iTabLast the last index of the sheet
     * @return the index of the XTI
     */
    public final int getIndexOfInternal(int iTabFirst, int iTabLast) {
        return getIndexOf(new CVXTI(supbookMgr.getInternalSupbookIndex(), iTabFirst, iTabLast));
    }

    public final int getIndexOf(int iSupbook, int iTabFirst, int iTabLast) {
    	return getIndexOf(new CVXTI(iSupbook, iTabFirst, iTabLast));
    }
    
    /**
     * Deletes a sheet.
     * 
     * @param iSheet The index of the sheet.
     */
    public final void deleteSheet(int iSheet) {

        // Like insertSheet, this shifts only references into this book; external ones stay.
        for (int i = 0; i < getCount(); i++) {
            CVXTI cvxti = (CVXTI)get(i);
            if (cvxti.getIndexSupBook() != supbookMgr.getInternalSupbookIndex()) {
                continue;
            }

            int tabFirst = cvxti.getIndexTabFirst();
            int tabLast = cvxti.getIndexTabLast();
            
            if (tabLast == iSheet) {
            	
            	// A one-sheet reference to the deleted sheet becomes -1, -1, i.e. deleted; a range
            	// ending there loses its last sheet.
            	if (tabFirst == tabLast) {
                    tabLast = -1;
            		tabFirst = -1;

                } else {
                    --tabLast;
                }

            } else if ( tabLast > iSheet ) {
                
                // A range that contains the deleted sheet shrinks by one; a range wholly after it
                // moves down by one.
                if ( tabFirst <= iSheet )  {
                    --tabLast;	

                } else if ( tabFirst > iSheet ) {
                    --tabFirst;
                    --tabLast;
                }
                
            }
            
            cvxti.setIndexTabFirst(tabFirst);
            cvxti.setIndexTabLast(tabLast);
        }
    }

    /**
     * Insert a sheet.
     * 
     * @param iSheet The index of the sheet.
     */
    public final void insertSheet(int iSheet) {

        for (int i = 0; i < getCount(); i++) {
            CVXTI cvxti = (CVXTI)get(i);
			
            // Only references into this book move; external sheet indexes are left as they are.
            if( cvxti.getIndexSupBook() == supbookMgr.getInternalSupbookIndex()) {

            	int indexTabFirst = cvxti.getIndexTabFirst();
                int indexTabLast = cvxti.getIndexTabLast();
                
                if (indexTabFirst >= iSheet) {
                    ++indexTabFirst;
                }
                
                if (indexTabLast >= iSheet) {
                    ++indexTabLast;
                }

                cvxti.setIndexTabFirst(indexTabFirst);
                cvxti.setIndexTabLast(indexTabLast);
            }
        }
    }

    /**
     * Get modified sheet index after change. - Move Right
     * 
     * @param iSheet The index of the sheet.
     * @param iSheetMoveFrom The previous index of the sheet.
     * @param iSheetMoveTo The current index of the sheet.
     */
    static private int getSheetAtMoveRight(int iSheetMoveFrom, int iSheetMoveTo, int iSheet) {
        // Moving right, e.g. sheet 1 to 3: sheet 1 becomes 3, sheets 2 and 3 become 1 and 2,
        // others stay.
        if ((iSheetMoveFrom <= iSheet) && (iSheet <= iSheetMoveTo)) {
            if (iSheet == iSheetMoveFrom) {
                iSheet = iSheetMoveTo;
            } else {
                iSheet = iSheet - 1;
            }
        }

        return iSheet;
    }

    /**
     * Get modified sheet index after change. - Move Left
     * 
     * @param iSheet The index of the sheet.
     * @param iSheetMoveFrom The previous index of the sheet.
     * @param iSheetMoveTo The current index of the sheet.
     */
    static private int getSheetAtMoveLeft(int iSheetMoveFrom, int iSheetMoveTo, int iSheet) {

        // Moving left, e.g. sheet 3 to 1: sheet 3 becomes 1, sheets 1 and 2 become 2 and 3, others
        // stay.
        if ((iSheetMoveTo <= iSheet) && (iSheet <= iSheetMoveFrom)) {

            if (iSheet == iSheetMoveFrom) {
                iSheet = iSheetMoveTo;

            } else {
                iSheet = iSheet + 1;
            }

        }

        return iSheet;
    }

    /**
     * Move a sheet
     * 
     * @param iSheetFrom a move current sheet id
     * @param iSheetTo a move target sheet id
     * 
     * @return list of the moved xtis
     */
    public final List<Integer> moveSheet(int iSheetFrom, int iSheetTo) {

		List<Integer> list = new ArrayList<Integer>();
				
        for (int i = 0; i < getCount(); i++) {
            CVXTI cvxti = (CVXTI)get(i);
            if (cvxti.getIndexSupBook() != supbookMgr.getInternalSupbookIndex()) {
                continue;
            }
            
            int iTabFirst = cvxti.getIndexTabFirst();
            int iTabLast  = cvxti.getIndexTabLast();

            if (iTabFirst == iTabLast ) {

                if (iSheetFrom < iSheetTo) {
                	long sheet = getSheetAtMoveRight(iSheetFrom, iSheetTo, iTabFirst);
                	iTabFirst = (int) sheet;
                	iTabLast = (int) sheet;

                } else {
                	long sheet = getSheetAtMoveLeft(iSheetFrom, iSheetTo, iTabFirst);
                	iTabFirst = (int) sheet;
                	iTabLast = (int) sheet;
                }

            } else {

                if (iSheetFrom < iSheetTo) {
                	
                	// When the moved sheet is the range's first sheet and goes no further than its
                	// last, the first index is kept, so the range still starts there.
                	if ( (iSheetFrom != iTabFirst) || (iSheetTo < iTabLast)) {	
                		iTabFirst = getSheetAtMoveRight(iSheetFrom, iSheetTo, iTabFirst);
                	}
                	
                	iTabLast = getSheetAtMoveRight(iSheetFrom, iSheetTo, iTabLast);
                	                	
                } else {

                	// When the moved sheet is the range's last sheet and goes no further than its
                	// first, the last index is kept.
                	if ( (iSheetFrom != iTabLast) || (iSheetTo > iTabFirst)) {
                		iTabLast = getSheetAtMoveLeft(iSheetFrom, iSheetTo, iTabLast);
                	}

                	iTabFirst = getSheetAtMoveLeft(iSheetFrom, iSheetTo, iTabFirst);		
                }
            }

			// Only XTIs whose indexes changed are listed, by their position in this manager.
			if (iTabFirst != cvxti.getIndexTabFirst() || iTabLast != cvxti.getIndexTabLast()) {
                list.add(i);				
			}

            cvxti.setIndexTabFirst(iTabFirst);
            cvxti.setIndexTabLast(iTabLast);
        }

		return list;
    }
    
    /**
     * Is there a reference in this workbook?
     * 
     * @param index the XTI index
     * @return true if the XTI refers to a supbook other than the internal one.
     */
    public final boolean isExternalSupbook(int index) {
        CVXTI cvxti = (CVXTI) get(index);
        return (supbookMgr.getInternalSupbookIndex() != cvxti.getIndexSupBook());
    }

    /**
     * XTI parser.
     * 
     * @return the parser object
     */
    public final XTIParser getXTIParser() {
        return xtiParser;
    }

    /**
     * XTI unparser.
     * 
     * @return unparser object
     */
    public final XTIUnparser getXTIUnparser() {
        return xtiUnparser;
    }

    // supbork manager.
    private CVSupBookMgr supbookMgr;

    // parser for XTI
    private XTIParser xtiParser;

    // unparser for XTI
    private XTIUnparser xtiUnparser;
}
