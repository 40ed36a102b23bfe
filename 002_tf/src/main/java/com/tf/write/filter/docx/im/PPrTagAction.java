package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag whose parent is paragraph properties (w:pPr); it writes into the paragraph properties on top of paraPrStack.
 */
abstract class PPrTagAction extends TagAction {

    /**
     * Only pPr is listed; the same tag under rPr does not match.
     */
    PPrTagAction() {
        super(new String[] { "pPr" });
    }
}
