package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag of footnote or endnote properties (w:footnotePr, w:endnotePr).
 */
abstract class NotesTagAction extends TagAction {

    /**
     * Both footnote and endnote properties are listed, so they share these actions.
     */
    NotesTagAction() {
        super(new String[] { "footnotePr", "endnotePr" });
    }
}
