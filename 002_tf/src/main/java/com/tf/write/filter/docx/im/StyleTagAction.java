package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag whose parent is a style (w:style); it writes into the style being read.
 */
abstract class StyleTagAction extends TagAction {

    /**
     * Only style is listed; the same tag elsewhere does not match.
     */
    StyleTagAction() {
        super(new String[] { "style" });
    }
}
