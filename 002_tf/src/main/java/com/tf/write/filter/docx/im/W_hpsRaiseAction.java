package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_HpsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * How far ruby text is raised above its base text, kept in points for the ruby field code.
 */
final class W_hpsRaiseAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_hpsRaiseAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[] { "rubyPr" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // Converts half points to points, so a value of 24 is stored as 12. A later hpsRaise
        // overwrites an earlier one.
        wordprocessingMLHandler.rubyHpsRaise = CT_HpsMeasure.getVal(attributes) / 2;
    }
}
