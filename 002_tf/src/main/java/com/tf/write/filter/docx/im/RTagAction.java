package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag whose parent is a run (w:r).
 */
abstract class RTagAction extends TagAction {

    /**
     * Only r is listed; the same tag directly in a paragraph does not match.
     */
    RTagAction() {
        super(new String[] { "r" });
    }
}
