package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_NumRestart;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Numbering restart rule for notes; the grandparent tag chooses between document-wide and section
 * properties.
 */
final class W_numRestartAction extends NotesTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_numRestartAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        // Parent decides endnote versus footnote, and grandparent decides settings versus sectPr;
        // other combinations are ignored.
        String rootTag = getNearestParent(wordprocessingMLHandler.tagContext);
        String rootParentTag = getNearestGrandParent(wordprocessingMLHandler.tagContext);

        // if I am in endnotePr tag
        if (rootTag.equals("endnotePr")) {
            // endnotePr inside settings: document-wide endnote properties
            if (rootParentTag.equals("settings")) {
                // Document-wide endnote restart rule.
                wordprocessingMLHandler.edndocPr.setNumReStart(CT_NumRestart.getVal(attributes));
            }
            // endnotePr inside sectPr: section endnote properties
            else if (rootParentTag.equals("sectPr")) {
                wordprocessingMLHandler.endnotePr.setNumReStart(CT_NumRestart.getVal(attributes));
            }
        }
        // if I am in footnotePr tag
        else if (rootTag.equals("footnotePr")) {
            // footnotePr inside settings: document-wide footnote properties
            if (rootParentTag.equals("settings")) {
                // Document-wide footnote restart rule.
                wordprocessingMLHandler.fntdocPr.setNumReStart(CT_NumRestart.getVal(attributes));
            }
            // footnotePr inside sectPr: section footnote properties
            else if (rootParentTag.equals("sectPr")) {
                wordprocessingMLHandler.footnotePr.setNumReStart(CT_NumRestart.getVal(
                        attributes));
            }
        }
    }
}
