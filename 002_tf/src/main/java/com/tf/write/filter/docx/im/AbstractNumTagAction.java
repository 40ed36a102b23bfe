package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag whose parent is a list definition (w:abstractNum).
 */
abstract class AbstractNumTagAction extends TagAction {

    /**
     * Only abstractNum is listed, so these tags match only there.
     */
    AbstractNumTagAction() {
        super(new String[] { "abstractNum" });
    }
}
