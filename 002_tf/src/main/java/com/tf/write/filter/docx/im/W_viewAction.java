/*
 * Reads w:val of the settings part's view tag, maps it through ST_View to the writer's view code
 * and stores it on the handler's document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_View;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The view the document is shown in, coded as IDocPrValue.VIEW_STR.
 */
final class W_viewAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_viewAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        // Without w:val the view setting is left untouched.
        if (val != null) {
            wordprocessingMLHandler.docPr.setView(ST_View.constant(val).toWriteValue());
        }
    }
}
