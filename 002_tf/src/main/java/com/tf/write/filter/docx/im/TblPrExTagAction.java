package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag whose parent is the table property exceptions of a row (w:tblPrEx).
 */
abstract class TblPrExTagAction extends TagAction {

    /**
     * Only tblPrEx is listed; the same tag under tblPr does not match here.
     */
    TblPrExTagAction() {
        super(new String[] { "tblPrEx" });
    }
}
