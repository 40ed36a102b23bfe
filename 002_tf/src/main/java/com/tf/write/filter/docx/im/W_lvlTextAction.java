package com.tf.write.filter.docx.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The text of a list level number, with %1 to %9 for the numbers of the levels.
 */
final class W_lvlTextAction extends LvlTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lvlTextAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        // A missing val becomes an empty string rather than null. For "%1.%2." the second level of
        // item 3.1 shows "3.1.".
        wordprocessingMLHandler.lvl.setLvlText(val != null ? val : "");
    }
}
