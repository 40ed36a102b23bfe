package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A range mark (bookmark or comment range start and end), which may stand between paragraphs, runs, rows and cells.
 */
abstract class AnnotationTagAction extends TagAction {

    /**
     * A mark under a tag that is not in this list is not matched.
     */
    AnnotationTagAction() {
        super(new String[] { "p", "body", "tbl", "tr", "tc", "hdr", "ftr", "footnote", "endnote", "comment", "txbxContent", "hyperlink", "fldSimple", "ins", "del", "moveFrom", "moveTo", "sdtContent", "customXml", "smartTag" });
    }
}
