/*
 * Builds a table width from the tag's type and w attributes through CT_TblWidth, then sets it as
 * the width after on the row properties on top of the handler's stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.model.struct.TableWidth;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The width of the grid columns left out after the last cell of a row.
 */
final class W_wAfterAction extends TrPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_wAfterAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // A new TableWidth is made for each tag, so no two rows share one width object.
        TableWidth width = new TableWidth();
        width.set_type(CT_TblWidth.getType(attributes));
        width.set_value(CT_TblWidth.getW(attributes));
        wordprocessingMLHandler.trPrStack.peek().setWAfter(width);
    }
}
