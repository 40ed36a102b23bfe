package com.tf.write.filter.docx.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Whether a list definition has one level or several (w:multiLevelType), kept under its Word 2003 name.
 */
final class W_multiLevelTypeAction extends AbstractNumTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_multiLevelTypeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        // Only the first letter changes: hybridMultilevel becomes HybridMultilevel. A missing val
        // leaves plt unset.
        if (val != null) {
            // Word 2003 names the kinds with a capital: SingleLevel, Multilevel, HybridMultilevel
            wordprocessingMLHandler.listDef.setPlt(Character.toUpperCase(val.charAt(0)) + val.substring(1));
        }
    }
}
