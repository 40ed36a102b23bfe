package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag whose parent is table cell properties (w:tcPr); it writes into the cell properties on top of tcPrStack.
 */
abstract class TcPrTagAction extends TagAction {

    /**
     * Only tcPr is listed; the same tag elsewhere does not match.
     */
    TcPrTagAction() {
        super(new String[] { "tcPr" });
    }
}
