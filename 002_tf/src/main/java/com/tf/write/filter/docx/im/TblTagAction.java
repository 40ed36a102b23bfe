package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag whose parent is a table (w:tbl).
 */
abstract class TblTagAction extends TagAction {

    /**
     * Only tbl is listed as the parent of these tags.
     */
    TblTagAction() {
        super(new String[] { "tbl" });
    }
}
