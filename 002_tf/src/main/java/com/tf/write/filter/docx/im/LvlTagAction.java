package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag whose parent is a list level (w:lvl).
 */
abstract class LvlTagAction extends TagAction {

    /**
     * Only lvl is listed as the parent of these tags.
     */
    LvlTagAction() {
        super(new String[] { "lvl" });
    }
}
