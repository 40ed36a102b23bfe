/*
 * Appends each gridCol width to the TblGrid of the table on top of tblElementStack, so the grid's
 * columns end up in document order.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.ST_TwipsMeasure;
import com.tf.write.model.struct.TblGrid;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_gridColAction extends TagAction {
    
    
    //=========================================================================

    
    // CONSTRUCTOR.
    W_gridColAction(WordprocessingMLHandler wordprocessingMLHandler) {
        
        super(new String[] { "tblGrid" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    
    //=========================================================================
    

    //
    // In elements
    //

    public final void start(String tag, Attributes attr) throws SAXException {

        // Columns whose grandparent is tblGridChange are skipped, so a tblGridChange's columns
        // never mix into tblGrid.grids.
        if (!"tblGridChange".equals(getNearestGrandParent(wordprocessingMLHandler.tagContext))) {
            // A TblGrid must already be mapped for the table element on top of the stack before
            // its columns arrive.
            TblGrid tblGrid = wordprocessingMLHandler.tblGridMapper
                    .get(wordprocessingMLHandler.tblElementStack.peek());
            int val = ST_TwipsMeasure.toWriteValue(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w"));
            if (tblGrid.grids == null) {
                tblGrid.grids = new int[1];
                tblGrid.grids[0] = val;
            } else {
                // The array grows by one for each column: {1000, 2000} plus a width of 1500
                // becomes {1000, 2000, 1500}.
                int[] grids = new int[tblGrid.grids.length + 1];
                System.arraycopy(tblGrid.grids, 0, grids, 0, tblGrid.grids.length);
                grids[grids.length - 1] = val;
                tblGrid.grids = grids;
            }
        }
    }

    private final WordprocessingMLHandler wordprocessingMLHandler;
}
