/*
 * Turns on TrueType font embedding in the document properties when the settings element's on/off
 * value is true. A false value makes no call, so whatever docPr already holds stays as it is.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_embedTrueTypeFontsAction extends SettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_embedTrueTypeFontsAction(WordprocessingMLHandler handler) {
        wordprocessingMLHandler = handler;
    }

    public final void start(String s, Attributes attributes)
        throws SAXException
    {
        boolean embed = CT_OnOff.getVal(attributes);
        if(embed)
            wordprocessingMLHandler.docPr.setEmbedTrueTypeFonts(embed);
    }
}
