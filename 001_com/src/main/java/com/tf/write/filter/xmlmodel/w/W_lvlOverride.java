package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * Level override (<code>w:lvlOverride</code>, type CT_NumLvl).
 * <p>
 * Holds the overridden level number, an optional overriding start value and
 * an optional inline level definition.
 **/
public final class W_lvlOverride implements IXMLExporter {

    /** Overriding level number, written as attribute <b>ilvl</b>. */
    public Integer ilvl = null;

    /** Overriding start value, written as element <b>startOverride</b>. */
    public Integer startOverride = null;

    /** Inline level definition, written as element <b>lvl</b>. */
    public W_lvl lvl = null;

    /**
     * @param doc
     * @param ser
     * @throws InvalidFormatException
     * @throws IOException
     */
    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException,
            IOException {
        // ilvl is optional here and startOverride is written before the inline lvl, which keeps
        // the child order fixed.
        ser.writeStartElement("w:lvlOverride");
        if (ilvl != null)
            ser.writeAttribute("w:ilvl", "" + ilvl.intValue());
        write_startOverride(ser);
        if (lvl != null)
            lvl.exportXML(doc, ser);
        ser.writeEndElement();
    }

    public final void write_startOverride(SimpleXmlSerializer ser) throws IOException {
        if (startOverride != null) {
            ser.writeStartElement("w:startOverride");
            ser.writeAttribute("w:val", "" + startOverride.intValue());
            ser.writeEndElement();            
        }
    }

    /**
     * @param value
     */
    public final void set_ilvl(int value) {
        this.ilvl = new Integer(value);
    }

    /**
     * @param value
     */
    public final void set_startOverride(int value) {
        this.startOverride = new Integer(value);
    }

}
