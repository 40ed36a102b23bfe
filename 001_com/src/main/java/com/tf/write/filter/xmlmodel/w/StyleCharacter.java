/*
 * Character style with type code 0. It writes a w:style element with the type, default flag and
 * styleId attributes, then whatever W_style.exportXML adds, then its run properties if set.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public final class StyleCharacter extends W_style{

    public W_rPr _rPr = null;

    public StyleCharacter() {
        super(0);
    }

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException,IOException {
        if(Debug.DEBUG){
            // This check runs only in debug builds. Otherwise a null styleId just leaves the
            // attribute out.
            Debug.ASSERT((get_name() != null && get_styleId() != null), "Style's name & id must not be null...", true);
        }

        ser.writeStartElement("w:style");

        ser.writeAttribute("w:type", getTypeString());
        if(is_default() != null && is_default().booleanValue())
            ser.writeAttribute("w:default", "on");
        if(get_styleId() != null)
            ser.writeAttribute("w:styleId", get_styleId());

        super.exportXML(doc,ser);
        if (_rPr != null)
            _rPr.exportXML(doc, ser);
        ser.writeEndElement();
    }

    public final void set_rPr(W_rPr rPr){
        _rPr = rPr;
        // rPr must be non-null. It gets a back-reference to this style, which assigning the public
        // _rPr directly would skip.
        rPr.setIncludingStyle(this);
    }

    public final void setAllPropertiesOfMine() {

        if (_rPr != null) {
            _rPr.setAllPropertiesAgain();
        }

    }

}
