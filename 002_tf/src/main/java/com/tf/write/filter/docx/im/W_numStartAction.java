package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Starting number for notes; the grandparent tag chooses between document-wide settings and
 * section properties.
 */
final class W_numStartAction extends NotesTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_numStartAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        // Parent decides endnote versus footnote, and grandparent decides settings versus sectPr;
        // any other nesting leaves the value unused.
        String rootTag = getNearestParent(wordprocessingMLHandler.tagContext);
        String rootParentTag = getNearestGrandParent(wordprocessingMLHandler.tagContext);

        // if I am in endnotePr tag
        if (rootTag.equals("endnotePr")) {
            // endnotePr inside settings: document-wide endnote properties
            if (rootParentTag.equals("settings")) {
                // Document-wide endnote starting number.
                wordprocessingMLHandler.edndocPr.setNumStart(CT_DecimalNumber.getVal(attributes));
            }
            // endnotePr inside sectPr: section endnote properties
            else if (rootParentTag.equals("sectPr")) {
                wordprocessingMLHandler.endnotePr.setNumStart(CT_DecimalNumber.getVal(attributes));
            }
        }
        // if I am in footnotePr tag
        else if (rootTag.equals("footnotePr")) {
            // footnotePr inside settings: document-wide footnote properties
            if (rootParentTag.equals("settings")) {
                // Document-wide footnote starting number.
                wordprocessingMLHandler.fntdocPr.setNumStart(CT_DecimalNumber.getVal(attributes));
            }
            // footnotePr inside sectPr: section footnote properties
            else if (rootParentTag.equals("sectPr")) {
                wordprocessingMLHandler.footnotePr.setNumStart(CT_DecimalNumber.getVal(
                        attributes));
            }
        }
    }
}
