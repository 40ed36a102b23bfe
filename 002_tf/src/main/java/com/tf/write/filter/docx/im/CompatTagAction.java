package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A compatibility option (a child of w:compat); it writes into the document's compatibility settings.
 */
abstract class CompatTagAction extends TagAction {

    /**
     * Only compat is listed; the same tag elsewhere is not matched.
     */
    CompatTagAction() {
        super(new String[] { "compat" });
    }
}
