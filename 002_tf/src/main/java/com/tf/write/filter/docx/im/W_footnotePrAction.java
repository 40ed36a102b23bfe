/*
 * Collects footnote properties in one of two places, depending on the nearest parent. Under
 * settings they become document-wide footnote settings on docPr. Under sectPr they become the
 * footnote properties of the section on top of sectPrStack. start puts a fresh holder into a
 * handler field and end hands on that same field, so nothing carries over from an earlier
 * footnotePr.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.properties.FootNoteProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_footnotePrAction extends TagAction {


    //=========================================================================


    // CONSTRUCTOR.
    W_footnotePrAction(WordprocessingMLHandler wordprocessingMLHandler) {

        // These are the two parent names that getNearestParent checks; with any other parent,
        // start and end change nothing.
        super(new String[]{"settings", "sectPr"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }


    //=========================================================================


    //
    // In elements
    //

    public final void start(String tag, Attributes attr) throws SAXException {

        String   pTag = getNearestParent(wordprocessingMLHandler.tagContext);
        if (pTag.equals("settings")) {
            wordprocessingMLHandler.fntdocPr = new FntDocProperties();
        } else if (pTag.equals("sectPr")) {
            wordprocessingMLHandler.footnotePr = new FootNoteProperties();
        }
    }

    public final void end(String tag) {

        String   pTag = getNearestParent(wordprocessingMLHandler.tagContext);

        if (pTag.equals("settings")) {
            wordprocessingMLHandler.docPr.setFtnDocPr(wordprocessingMLHandler.fntdocPr);
        } else if (pTag.equals("sectPr")) {
            // For a section, the properties pass through propsPool, and the section stores the
            // value the pool returns rather than the object itself.
            wordprocessingMLHandler.sectPrStack.peek()
                .setFootNoteProp(wordprocessingMLHandler.propsPool.addFntEdnProperties(
                                                    wordprocessingMLHandler.footnotePr));
        }
    }

    private final WordprocessingMLHandler wordprocessingMLHandler;
}
