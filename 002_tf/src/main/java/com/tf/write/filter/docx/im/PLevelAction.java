package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A block level tag (paragraph or table), found in the body, in headers, footers, notes, comments, cells and text boxes.
 */
abstract class PLevelAction extends TagAction {

    /**
     * tc is listed, so a table inside a cell matches as well.
     */
    PLevelAction() {
        super(new String[] { "body", "hdr", "ftr", "footnote", "endnote", "comment", "tc", "txbxContent", "sdtContent", "customXml" });
    }
}
