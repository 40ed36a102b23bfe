/*
 * Describes a single column with an optional width and following space, each written as an
 * attribute of w:col only when set.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public class W_col implements IXMLExporter, Cloneable {
 
    /**
     * -1 marks a value as unset, and unset values are never written.
     */
    private int _w = -1;
    private int _space = -1;

    public W_col() {
    }

    private W_col(int w, int space) {
        set_w(w);
        set_space(space);
    }

    public final void exportXML(W_wordDocument wordDoc, SimpleXmlSerializer writer) throws IOException {
        // When neither value is set, no w:col element is written.
        if (_w != -1 || _space != -1) {
            writer.writeStartElement("w:col");
            if (_w != -1) {
                writer.writeAttribute("w:w", Integer.toString(_w));
            }
            if (_space != -1) {
                writer.writeAttribute("w:space", Integer.toString(_space));
            }
            writer.writeEndElement();
        }
    }

    public final void set_w(int w) {
        if (Debug.DEBUG) Debug.ASSERT(w > 0, "out of bounds : w(" + w + ")", true);
        _w = w;
    }

    public final void set_space(int space) {
        if (Debug.DEBUG) Debug.ASSERT(space >= 0, "out of bounds : space(" + space + ")", true);
        _space = space;
    }

    public final int get_w() {
        return _w;
    }

    public final int get_space() {
        return _space;
    }

    /**
     * Builds the copy through the private constructor, so both values pass through the setters.
     */
    public Object clone() {
        return new W_col(_w, _space);
    }
}
