package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.ABookInfo;

/**
 * Spreadsheet book information holder class
 * 
 */
public final class CVBookInfo extends ABookInfo {
        
    /**
     * A constructor
     * @param book
     */
    public CVBookInfo(CVBook book) {
        // The book is passed on to the base holder.
        super(book);
    }

}
