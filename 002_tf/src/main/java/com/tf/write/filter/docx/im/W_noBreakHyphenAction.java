package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A non-breaking hyphen in a run. The text model keeps no character for it, so the tag adds nothing.
 */
final class W_noBreakHyphenAction extends TagAction {


    W_noBreakHyphenAction() {
        // Only under w:r. With no start or end, the hyphen adds no text.
        super(new String[] { "r" });
    }
}
