/*
 * Turns a w:hMerge element into the horizontal merge state of the table cell whose properties are
 * being read.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.TableCellProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Horizontal merge of a cell: restart opens a merged cell, any other value continues it.
 */
final class W_hMergeAction extends TcPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_hMergeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // val may be missing; that case falls through to Continue below, as does any value other
        // than restart.
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        TableCellProperties tcPr = wordprocessingMLHandler.tcPrStack.peek();
        // The Vmerge enum is used for the horizontal merge too. For example, val="restart" gives
        // Restart, while val="continue" or no val at all gives Continue.
        tcPr.setHmerge("restart".equals(val) ? TableCellProperties.Vmerge.Restart : TableCellProperties.Vmerge.Continue);
    }
}
