/*
 * Writes a clickAndTypeStyle property by passing the element name to the shared DocPrStyleProperty
 * export, with the value held by that base class.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public final class W_clickAndTypeStyle extends DocPrStyleProperty {
  
    public W_clickAndTypeStyle(String val) {
        super(val);
    }

    /**
     * {@inheritDoc}
     */
    public final void exportXML(W_wordDocument wordDoc, SimpleXmlSerializer writer) throws InvalidFormatException, IOException {
        super.exportXML(writer, "clickAndTypeStyle");
    }
}
