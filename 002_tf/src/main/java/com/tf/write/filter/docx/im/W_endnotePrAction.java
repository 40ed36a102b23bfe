/*
 * Builds endnote properties for either the document settings or a section. Start creates an empty
 * object in a handler field, and end stores whatever that field holds at that point, so start must
 * run first for the same element. Under settings, EdnDocProperties are set on docPr; under sectPr,
 * EndNoteProperties are used.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_endnotePrAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_endnotePrAction(WordprocessingMLHandler handler) {
        super(new String[] {
            "settings", "sectPr"
        });
        wordprocessingMLHandler = handler;
    }

    public final void start(String s, Attributes attributes)
        throws SAXException
    {
        String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
        if(nearestParent.equals("settings"))
            wordprocessingMLHandler.edndocPr = new EdnDocProperties();
        else
        if(nearestParent.equals("sectPr"))
            wordprocessingMLHandler.endnotePr = new EndNoteProperties();
    }

    public final void end(String s) {
        String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
        if(nearestParent.equals("settings"))
            wordprocessingMLHandler.docPr.setEdnDocPr(wordprocessingMLHandler.edndocPr);
        else
        if(nearestParent.equals("sectPr")) {
            SectionProperties sectionProperties = wordprocessingMLHandler.sectPrStack.peek();
            // The section properties receive the value returned by propsPool.addFntEdnProperties,
            // not the object itself. The target is whichever section sits on top of sectPrStack.
            sectionProperties.setEndNoteProp(wordprocessingMLHandler.propsPool.addFntEdnProperties(wordprocessingMLHandler.endnotePr));
        }
    }
}
