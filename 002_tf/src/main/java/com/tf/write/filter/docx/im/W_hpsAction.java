/*
 * Appends the ruby text size read from a w:hps element to the ruby field instruction that the
 * handler is building.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_HpsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The size of ruby text in half points, added to the ruby field code.
 */
final class W_hpsAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_hpsAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // Names rubyPr as the parent under which this action applies.
        super(new String[] { "rubyPr" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // The switch is appended after any earlier ruby settings in rubyPrContent; for example, a
        // val of 20 adds " \* hps20".
        wordprocessingMLHandler.rubyPrContent.append(" \\* hps" + CT_HpsMeasure.getVal(attributes));
    }
}
