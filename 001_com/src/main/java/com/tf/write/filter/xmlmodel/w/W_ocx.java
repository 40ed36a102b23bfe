/*
 * Holds the attributes of an embedded control and writes them as a single w:ocx element with no
 * children, in a fixed order from data first to align last. Each field is written only when
 * non-null. The class id gets a "CLSID:" prefix on output.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IObjectElt;

import java.io.IOException;

public final class W_ocx implements IObjectElt {

    public String _id = null;

    private String _name = null;

    private String _classid = null;

    public String _shapeid = null;

    private String _class = null;

    private String _w = null;

    private String _h = null;

    private String _align = null;

    private String _data = null;

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException,
            IOException {
        ser.writeStartElement("w:ocx");

        if (_data != null) {
            ser.writeAttribute("w:data", _data);
        }
        if (_id != null) {
            ser.writeAttribute("w:id", _id);
        }

        if (_name != null) {
            ser.writeAttribute("w:name", _name);
        }
        if (_classid != null) {
            // An id stored as "X" goes out as "CLSID:X", so a value that already carries the
            // prefix would be written with it twice.
            ser.writeAttribute("w:classid", "CLSID:" + _classid);
        }
        if (_shapeid != null) {
            ser.writeAttribute("w:shapeid", _shapeid);
        }
        if (_class != null) {
            ser.writeAttribute("w:class", _class);
        }
        if (_w != null) {
            ser.writeAttribute("w:w", _w);
        }
        if (_h != null) {
            ser.writeAttribute("w:h", _h);
        }
        if (_align != null) {
            ser.writeAttribute("w:align", _align);
        }

        ser.writeEndElement();
    }

    public final String get_shapeid() {
        return _shapeid;
    }

    public final void set_shapeid(String _shapeid) {
        this._shapeid = _shapeid;
    }
}
