/*
 * Sets the suffix of the list level held in lvl, from the element's val attribute.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.constant.IListValue;
import com.tf.write.filter.docx.types.ST_LevelSuffix;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * What follows a list number: a tab, a space or nothing.
 */
final class W_suffAction extends LvlTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_suffAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (val != null) {
            // The ordinal of the ST_LevelSuffix constant indexes SUFF_NAME, so both must list the
            // suffixes in the same order. A missing val leaves the suffix unchanged.
            wordprocessingMLHandler.lvl.setSuff(IListValue.SUFF_NAME[ST_LevelSuffix.constant(val).ordinal()]);
        }
    }
}
