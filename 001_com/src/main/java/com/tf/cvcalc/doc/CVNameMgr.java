package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.ANameMgr;
import com.tf.spreadsheet.doc.CVName;

/**
 * The ANameMgr implementation for CV's Name management
 */
@SuppressWarnings("serial")
public class CVNameMgr extends ANameMgr {

    public CVNameMgr(CVBook book) {
        super(book);
    }

    /**
     * Update sheet's name before edit
     * 
     * @see com.tf.spreadsheet.doc.ANameMgr#beforeEdit(com.tf.spreadsheet.doc.CVName)
     */
    public void beforeEdit(final CVName name) {
        // remove from old place

        if (!name.isGlobalName()) {
            // The name is cleared from its old region before editing; a missing sheet index is
            // skipped.
            CVBook book = (CVBook) getBook();
            CVSheet sheet = book.getSheet(name.getSheetIndex());
            if (sheet != null) {
                CVSheet.clearTitleName(name, name.getRegion());
            }
        }
    }

    /**
     * Update sheet's name after edit
     * 
     * @see com.tf.spreadsheet.doc.ANameMgr#afterEdit(int, com.tf.spreadsheet.doc.CVName)
     */
    public void afterEdit(final int index, final CVName pName) {
        // The base class applies the edit first so the region read below is the new one.
        super.afterEdit(index, pName);

        if (!pName.isGlobalName()) {
            CVBook book = (CVBook) getBook();
            CVSheet sheet = book.getSheet(pName.getSheetIndex());
            if (sheet != null) {
                // add to new place
                sheet.setTitleName(pName, pName.getRegion());
            }
        }
    }
}
