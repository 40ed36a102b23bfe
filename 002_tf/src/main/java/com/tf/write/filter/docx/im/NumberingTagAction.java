package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag whose parent is the numbering part (w:numbering).
 */
abstract class NumberingTagAction extends TagAction {

    /**
     * Only numbering is listed; these tags match nowhere else.
     */
    NumberingTagAction() {
        super(new String[] { "numbering" });
    }
}
