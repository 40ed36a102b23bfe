/*
 * Handles the south-west cell part of a table style by making it the reader's current style
 * element and putting a new empty context for it into the current temporary style.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * &lt;swCell&gt;
 */
final class SwCellAction extends TableStyleTagActions {
    
    public SwCellAction(String localName, TableStyleTagActions parent, TableStyleReader reader) {
        super(localName, parent, reader);
    }

    @Override
    public final void start(Attributes attrs) throws SAXException {
        // This is set first, so nested actions that ask the reader for contexts reach this cell's
        // entries.
        reader.setStyleElement(TableStyleElement.SouthWest_Cell);
        TemporaryTableStyle ts = reader.getTableStyle();
        ts.putTableStyleContext(TableStyleElement.SouthWest_Cell, new TableStyleContext());
    }
}
