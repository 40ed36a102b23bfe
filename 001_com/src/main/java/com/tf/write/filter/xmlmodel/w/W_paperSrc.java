/*
 * Keeps two optional integers, first and other, and writes them as attributes of a single
 * w:paperSrc element, leaving out any that is unset. clone copies only the set values through the
 * setters, so an unset field stays null in the copy.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public class W_paperSrc implements IXMLExporter, Cloneable {

    private Integer _first;

    private Integer _other;

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException,
            IOException {

        ser.writeStartElement("w:paperSrc");

        if (_first != null) {
            // The number goes out in plain decimal, for example 7 as "7".
            ser.writeAttribute("w:first", _first.toString());
        }
        if (_other != null) {
            ser.writeAttribute("w:other", _other.toString());
        }

        ser.writeEndElement();
    }

    public final void set_first(int value) {
        this._first = value;
    }

    public final void set_other(int value) {
        this._other = value;
    }

    public final Integer get_first() {
        return this._first;
    }

    public final Integer get_other() {
        return this._other;
    }

    public Object clone() {

        W_paperSrc cloned = new W_paperSrc();

        if (_first != null) {
            cloned.set_first(_first.intValue());
        }
        if (_other != null) {
            cloned.set_other(_other.intValue());
        }

        return cloned;
    }
}
