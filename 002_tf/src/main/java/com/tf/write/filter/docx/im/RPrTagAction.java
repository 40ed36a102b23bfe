package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag whose parent is run properties (w:rPr); it writes into the run properties on top of runPrStack.
 */
abstract class RPrTagAction extends TagAction {

    /**
     * Only rPr is listed; the same tag under pPr does not match.
     */
    RPrTagAction() {
        super(new String[] { "rPr" });
    }
}
