package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

/**
 * A tag whose parent is table row properties (w:trPr); it writes into the row properties on top of trPrStack.
 */
abstract class TrPrTagAction extends TagAction {

    TrPrTagAction() {
        // trPr is the only parent element under which subclasses act.
        super(new String[] { "trPr" });
    }
}
