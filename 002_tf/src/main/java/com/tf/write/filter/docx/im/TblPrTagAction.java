package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag whose parent is table properties (w:tblPr); it writes into the table properties on top of tblPrStack.
 */
abstract class TblPrTagAction extends TagAction {

    /**
     * Only tblPr is listed; row exceptions in tblPrEx do not match.
     */
    TblPrTagAction() {
        super(new String[] { "tblPr" });
    }
}
