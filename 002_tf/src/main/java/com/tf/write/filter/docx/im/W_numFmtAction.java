package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_NumFmt;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Number format is only recognised under endnotePr, footnotePr or lvl; the grandparent tag decides
 * which property set receives it.
 */
final class W_numFmtAction extends TagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_numFmtAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[]{"endnotePr", "footnotePr", "lvl"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        // Both lookups read the handler's tag context, so parent and grandparent names reflect the
        // element currently being parsed.
        String rootTag = getNearestParent(wordprocessingMLHandler.tagContext);
        String rootParentTag = getNearestGrandParent(wordprocessingMLHandler.tagContext);

        // if I am in endnotePr tag
        if (rootTag.equals("endnotePr")) {
            // endnotePr inside settings: document-wide endnote properties
            if (rootParentTag.equals("settings")) {
                // Only settings and sectPr grandparents are handled; under any other grandparent
                // the value is silently dropped.
                wordprocessingMLHandler.edndocPr.setNumFmt(CT_NumFmt.getVal(attributes));
            }
            // endnotePr inside sectPr: section endnote properties
            else if (rootParentTag.equals("sectPr")) {
                wordprocessingMLHandler.endnotePr.setNumFmt(CT_NumFmt.getVal(attributes));
            }
        }
        // if I am in footnotePr tag
        else if (rootTag.equals("footnotePr")) {
            // footnotePr inside settings: document-wide footnote properties
            if (rootParentTag.equals("settings")) {
                wordprocessingMLHandler.fntdocPr.setNumFmt(CT_NumFmt.getVal(attributes));
            }
            // footnotePr inside sectPr: section footnote properties
            else if (rootParentTag.equals("sectPr")) {
                wordprocessingMLHandler.footnotePr.setNumFmt(CT_NumFmt.getVal(attributes));
            }
        }
        // number format of a numbering level
        else if (rootTag.equals("lvl")) {
            // For a numbering level the format goes into the level's nfc field of the current lvl
            // object.
            wordprocessingMLHandler.lvl.setNfc(CT_NumFmt.getVal(attributes));
        }
    }
}
