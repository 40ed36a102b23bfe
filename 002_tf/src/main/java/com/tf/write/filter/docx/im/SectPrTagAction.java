package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag whose parent is section properties (w:sectPr); it writes into the section properties on top of sectPrStack.
 */
abstract class SectPrTagAction extends TagAction {

    /**
     * Only sectPr is listed as the parent of these tags.
     */
    SectPrTagAction() {
        super(new String[] { "sectPr" });
    }
}
