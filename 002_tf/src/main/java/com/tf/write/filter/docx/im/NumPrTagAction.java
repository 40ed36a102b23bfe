package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag whose parent is the list properties of a paragraph (w:numPr).
 */
abstract class NumPrTagAction extends TagAction {

    /**
     * numPr is the only parent; the same tag elsewhere does not match.
     */
    NumPrTagAction() {
        super(new String[] { "numPr" });
    }
}
