/*
 * List style with type code 3. It writes a w:style element with the type, default and styleId
 * attributes, then W_style's content, then its paragraph properties if set.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public final class StyleList extends W_style{

    public W_pPr _pPr = null;

    public StyleList() {
        super(3);
    }

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException,IOException {
        if(Debug.DEBUG){
            // This is enforced only in debug builds. Release builds write whatever is present.
            Debug.ASSERT((get_name() != null && get_styleId() != null), "Style's name & id must not be null...", true);
        }

        ser.writeStartElement("w:style");

        ser.writeAttribute("w:type", getTypeString());
        if(is_default() != null && is_default().booleanValue())
            ser.writeAttribute("w:default", "on");
        if(get_styleId() != null &&  get_styleId() != null)
            ser.writeAttribute("w:styleId", get_styleId());

        super.exportXML(doc,ser);

        if (_pPr != null)
            _pPr.exportXML(doc, ser);
        ser.writeEndElement();
    }

    /**
     * Nothing in this class links _pPr back to the style, unlike StyleParagraph.set_pPr, so this
     * call only re-applies the properties already held.
     */
    public final void setAllPropertiesOfMine() {

        if (_pPr != null) {
            _pPr.setAllPropertiesAgain();
        }

    }
}
