/*
 * Reads w:val of a vertical alignment tag and turns it into the writer's alignment code through
 * ST_VerticalJc. It then sends the code to whichever allowed parent is nearest: the cell
 * properties or the section properties on top of the handler's stacks.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.ST_VerticalJc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Vertical alignment of the text in a cell or on the pages of a section, coded as IVerticalJc.VERTICAL_JC_NAME.
 */
final class W_vAlignAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_vAlignAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[] { "tcPr", "sectPr" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        // A tag without w:val is ignored, and the current alignment is left as it is.
        if (val == null) {
            return;
        }
        int vAlign = ST_VerticalJc.constant(val).toWriteValue();
        // If the nearest parent is tcPr the cell gets the value, and if it is sectPr the section
        // does; any other result sets nothing.
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        if (parent.equals("tcPr")) {
            wordprocessingMLHandler.tcPrStack.peek().setValign(vAlign);
        } else if (parent.equals("sectPr")) {
            wordprocessingMLHandler.sectPrStack.peek().setVAlign(vAlign);
        }
    }
}
