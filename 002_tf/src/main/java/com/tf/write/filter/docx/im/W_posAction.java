/*
 * Stores a footnote or endnote position from a pos element. The nearest parent chooses between
 * endnote and footnote, and the grandparent chooses between the document-wide settings and the
 * current section's properties. Any other combination is ignored.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_EdnPos;
import com.tf.write.filter.docx.types.CT_FtnPos;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_posAction extends NotesTagAction {

    @Override
    public final void start(String uri, Attributes attribute) throws SAXException {

        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        String grand = getNearestGrandParent(wordprocessingMLHandler.tagContext);

        // For example, a pos element under endnotePr under sectPr sets the section's endnote
        // position. The same element under endnotePr under settings sets the document-wide endnote
        // position instead.
        if ("endnotePr".equals(parent)) {
            if ("settings".equals(grand)) {
                wordprocessingMLHandler.edndocPr.setPos(CT_EdnPos.getVal(attribute));
            } else if ("sectPr".equals(grand)) {
                wordprocessingMLHandler.endnotePr.setPos(CT_EdnPos.getVal(attribute));
            }
        } else if ("footnotePr".equals(parent)) {
            if ("settings".equals(grand)) {
                wordprocessingMLHandler.fntdocPr.setPos(CT_FtnPos.getVal(attribute));
            } else if ("sectPr".equals(grand)) {
                wordprocessingMLHandler.footnotePr.setPos(CT_FtnPos.getVal(attribute));
            }
        }
    }

    final private WordprocessingMLHandler wordprocessingMLHandler;

    W_posAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

}
