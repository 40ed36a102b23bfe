/*
 * Reads the lang and val attributes of a settings tag and stores them on the document properties
 * as a NoLineBreaks of the before kind.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.struct.NoLineBreaks;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Characters a line may not break before, for one language.
 */
final class W_noLineBreaksBeforeAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_noLineBreaksBeforeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // Both attributes are read raw, with no check, so either one may reach the NoLineBreaks
        // constructor as null.
        String lang = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lang");
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        // NO_LINE_BREAKS_BEFORE marks which kind of list this is; the after tag builds the same
        // object with the other constant.
        wordprocessingMLHandler.docPr.setNoLineBreaksBefore(new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_BEFORE, val, lang));
    }
}
