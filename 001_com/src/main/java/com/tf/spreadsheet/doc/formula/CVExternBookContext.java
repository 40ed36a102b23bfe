package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVSupBookMgr;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The class holds the information for the foreign book.
 * 
 */
public class CVExternBookContext implements com.tf.spreadsheet.doc.formula.PtgTokens{
    /** The book the references are taken from */
    protected ABook fromBook ;

    /** The book the references are carried over to */
    protected ABook toBook ;

    /**
     * Maps an XTI index of fromBook to the XTI index found or added in toBook; declared here but
     * never filled by the methods shown.
     */
    protected   Map<Integer , Integer>    xtiMap ;
    /** caches the SupBook index of fromBook mapped to the SupBook index of toBook */
    private Map<Integer, Integer> supbookMap;

    public CVExternBookContext(ABook fromBook , ABook toBook){
        this.fromBook = fromBook ;
        this.toBook = toBook ;
        this.xtiMap = new HashMap<Integer , Integer>() ;
        this.supbookMap = new HashMap<Integer , Integer>() ;
    }
    /**
     * Calculates the XTI index in toBook associated to an XTI index of fromBook
     * used in a name formula.
     * @param xTIIndex - the reference to XTI manager of fromBook.
     * @param activeTabIndex - the sheet used for internal single-sheet references.
     * @return the associated XTI index in XTI manager of toBook.
     */
    public int handleXtiOfNameFormula(int xTIIndex, int activeTabIndex) {
        CVXTI xti = (CVXTI)fromBook.m_xtiMgr.get(xTIIndex);
        int xti_new = -1;
        // Only an internal single-sheet reference is rebased onto activeTabIndex; a sheet range or
        // an external reference keeps its own sheets through handleXti.
        if (xti.getIndexSupBook() == fromBook.m_SupBookMgr.getInternalSupbookIndex()
                && xti.getIndexTabFirst() == xti.getIndexTabLast()) {
            int supbookIndex = toBook.m_SupBookMgr.getInternalSupbookIndex();
            CVXTI newXTI = new CVXTI(supbookIndex, activeTabIndex, activeTabIndex);
            // getIndexOf returns the index of an equal XTI in toBook, adding one if none exists,
            // so repeated calls share one entry.
            xti_new = toBook.m_xtiMgr.getIndexOf(newXTI);
        } else {
            xti_new = handleXti(xTIIndex);
        }
        return xti_new;
    }
    /**
     * Calculates the XTI index in toBook associated to an XTI index of fromBook.
     * @param xTIIndex - the reference to XTI manager of fromBook.
     * @return the associated XTI index in XTI manager of toBook.
     */
    public int handleXti(int xTIIndex) {
        CVXTI xti = (CVXTI)fromBook.m_xtiMgr.get(xTIIndex);
        // Resolved first because toSupBook below depends on it and the result is cached per
        // fromBook SupBook index.
        int supBookIndex_new = handleSupbookIndex(xti.getIndexSupBook());
        CVSupBook fromSupBook = (CVSupBook)fromBook.m_SupBookMgr.get(xti.getIndexSupBook());
        CVSupBook toSupBook = (CVSupBook)toBook.m_SupBookMgr.get(supBookIndex_new);

        int tabFirst = xti.getIndexTabFirst();
        int tabLast = xti.getIndexTabLast();
        // A tab index past the end of the target SupBook cannot be matched by position, so both
        // tab names are added by name and their new indices used.
        if(xti.getIndexTabFirst() >= toSupBook.getTabCount()){
            String tabFirstName = fromSupBook.getTabName(xti.getIndexTabFirst());
            String tabLastName = fromSupBook.getTabName(xti.getIndexTabLast());
            tabFirst = toSupBook.addTabName(tabFirstName);
            tabLast = toSupBook.addTabName(tabLastName);
        } else {
            String tabFirstName = fromSupBook.getTabName(xti.getIndexTabFirst());
            // Same position but a different name means another sheet, so both ends are re-added by
            // name rather than kept by index.
            if (!tabFirstName.equals(toSupBook.getTabName(xti.getIndexTabFirst()))) {
                String tabLastName = fromSupBook.getTabName(xti.getIndexTabLast());
                tabFirst = toSupBook.addTabName(tabFirstName);
                tabLast = toSupBook.addTabName(tabLastName);
            } else {
                String tabLastName = fromSupBook.getTabName(xti.getIndexTabLast());
                // First tab matched; only the last tab is re-added when its name differs at that
                // position.
                if (!tabLastName.equals(toSupBook.getTabName(xti.getIndexTabLast())))
                    tabLast = toSupBook.addTabName(tabLastName);
            }
        }
        CVXTI newXti = new CVXTI(supBookIndex_new, tabFirst, tabLast);
        return toBook.m_xtiMgr.getIndexOf(newXti);
    }
    /**
     * Calculate the SupBook index in toBook which is associated to a SupBook of fromBook.
     * @param index - reference to SupBook manager in fromBook.
     * @return reference to SupBook manager in toBook, which index associates to the
     *          SupBook index of fromBook.
     */
    public int handleSupbookIndex(int index) {
        // Each source SupBook is resolved once; later calls return the cached index, so toBook is
        // not filled with duplicates.
        Integer supbook_index = supbookMap.get(index);
        if (supbook_index != null) {
            return supbook_index.intValue();
        }
        CVSupBook srcBook = (CVSupBook)fromBook.m_SupBookMgr.get(index);
        int newIndex = -1;
        // Add-in function SupBooks carry no file path, so an equivalent add-in SupBook is looked
        // up or added in toBook.
        if (srcBook.isAddInFunction()) {
            CVSupBook newBook = new CVSupBook(toBook);
            newBook.setAddInFunction(true);
            newIndex = toBook.m_SupBookMgr.getIndexOf(newBook);
        } else {
            String filePath = fromBook.m_xtiMgr.getXTIUnparser().getFilePath(index);

            // If the referenced book is opened, return this book,
            // otherwise create a new one.
            ABook opendBook = CVSupBookMgr.getBookInMemory(filePath);
            int internalIndex = fromBook.m_SupBookMgr.getInternalSupbookIndex();

            // An external reference whose file is toBook itself becomes an internal reference in
            // toBook; this early return skips the cache.
            if (internalIndex != index && opendBook == toBook) {
                return toBook.m_SupBookMgr.getInternalSupbookIndex();
            }

            CVEncodedUnicodeString encodedUnicodeStr = toBook.m_xtiMgr.getXTIParser().getUnicodeString(filePath);
            CVSupBook newBook = new CVSupBook(toBook, -1, encodedUnicodeStr);
            // findIndexOf only looks up; -1 means toBook has no SupBook for this path yet and one
            // is built and added below.
            newIndex = toBook.m_SupBookMgr.findIndexOf(newBook);
            if (newIndex == -1) {
                // When the path points back at fromBook, its live sheet names become the tab names
                // instead of the cached list.
                if (opendBook == fromBook) {
                    newBook.setTabNames(fromBook.getSheetNameList());
                } else {
                    newBook.setTabNames(srcBook.getTabNames());
                    // Cached values of the external book are copied sheet by sheet so toBook can
                    // still show them without opening the file.
                    HashMap<Integer , ASheet> srcSheetMap = srcBook.getSheetMap();
                    for (Integer key : srcSheetMap.keySet()){
                    	ASheet srcSheet = srcSheetMap.get(key);
                    	ASheet newSheet = new ASheet(toBook , key);
                    	
                    	// Cells are copied by type; any other cell type is dropped.
                    	RowBlockContainer.CellSelector cellSelect = srcSheet.getCellSelector((byte) 124);
                    	while(cellSelect.hasNext()){
                    		ICell cell = cellSelect.rowCellSelector.next();
                    		int row = cellSelect.getRow();
                    		short col = cellSelect.rowCellSelector.getCol();
                    		if(cell.isLogicalCell()){
                    			newSheet.setCellData(row, col, cell.getCellLogicalData(), (short)0);
                    		}else if(cell.isNumericCell()){
                    			newSheet.setCellData(row, col, cell.getCellDoubleData(), (short)0);
                    		}else if(cell.isTextCell()){
                    			String str = cell.getCellTextData(fromBook);
                    			// Text is stored through toBook's shared string table, since an
                    			// index from fromBook would point at the wrong string.
                    			newSheet.setCellData(row, col, toBook.getSSTIndex(str), (short)0);
                    		}else if(cell.isErrorCell()){
                    			newSheet.setCellData(row, col, cell.getCellErrorData(), (short)0);
                    		}
                    	}
                    	newBook.setSheet(key, newSheet);
                    }
                }
                newIndex = toBook.m_SupBookMgr.getIndexOf(newBook);
            }
        }
        // Both add-in and path results are cached here; the self-reference return above is not.
        supbookMap.put(index, newIndex);
        return newIndex;
    }
}
