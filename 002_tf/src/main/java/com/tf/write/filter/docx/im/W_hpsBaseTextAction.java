package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The size of the base text of a ruby. The ruby field code gets its size from the base text runs themselves, so the value is not kept.
 */
final class W_hpsBaseTextAction extends TagAction {


    W_hpsBaseTextAction() {
        // No start is overridden here, so nothing is read from the element.
        super(new String[] { "rubyPr" });
    }
}
