/*
 * A border side created with "bdr", whose export is BorderSide's export unchanged.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;

import java.io.IOException;

public class W_bdr extends BorderSide {

    public W_bdr() {
        super("bdr");
    }

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws IOException {
        super.exportXML(doc, ser);
    }

    public Object clone(){
        // Copies val, sz, color and space through the setters, and _frame and _shadow directly.
        W_bdr clone = new W_bdr();

        clone.set_val(_val);
        clone.set_sz(_sz);
        clone.set_color(_color);
        clone._frame = _frame;
        clone._shadow = _shadow;
        clone.set_space(_space);

        return clone;
    }
}
