/*
 * Paragraph style with type code 1. Its w:style attributes are followed by W_style's content, then
 * the paragraph properties, then the run properties.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public final class StyleParagraph extends W_style{
    public W_pPr _pPr = null;
    public W_rPr _rPr = null;

    public StyleParagraph() {
        super(1);
    }

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException,IOException {
        if(Debug.DEBUG){
            Debug.ASSERT((get_name() != null && get_styleId() != null), "Style's name & id must not be null...", true);
        }

        ser.writeStartElement("w:style");

        ser.writeAttribute("w:type", getTypeString());
        if(is_default() != null && is_default().booleanValue())
            ser.writeAttribute("w:default", "on");
        if(get_styleId() != null)
            ser.writeAttribute("w:styleId", get_styleId());

        super.exportXML(doc,ser);
        if (_pPr != null)
            _pPr.exportXML(doc, ser, null);
        if (_rPr != null)
            _rPr.exportXML(doc, ser);
        ser.writeEndElement();

    }

    /**
     * Accepts null. A non-null pPr is pointed back at this style through setStyle, which writing
     * _pPr directly would skip.
     */
    public final void set_pPr(W_pPr pPr){ _pPr = pPr; if(pPr != null) pPr.setStyle(this); }
    
    public final void setAllPropertiesOfMine() {

    }
}
