/*
 * Table style with type code 2. It holds paragraph, run, table, row and cell properties, plus
 * conditional W_tblStylePr entries keyed by Integer type. exportXML writes the w:style attributes,
 * then W_style's content, then the five property sets in that order, then the keyed entries.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;
import java.util.Hashtable;

public final class StyleTable extends W_style {

    public W_pPr _pPr = null;
    public W_rPr _rPr = null;
    public W_tblPr _tblPr = null;
    public W_trPr _trPr = null;
    public W_tcPr _tcPr = null;
    /**
     * Keys are Integer type codes, and get_tblStylePr casts each value to W_tblStylePr.
     */
    public Hashtable _tblStylePr = new Hashtable(13);

    public StyleTable() {
        super(2);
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
        if (_tblPr != null) {
            // The table properties are flagged as inside a style just before export, and the flag
            // stays set on that object afterwards.
            _tblPr.setInStyle(true);
            _tblPr.exportXML(doc, ser);
        }

        if (_trPr != null)
            _trPr.exportXML(doc, ser);
        if (_tcPr != null)
            _tcPr.exportXML(doc, ser);

        // Only keys 1 through 12 are written, in ascending order. An entry stored under 0, or
        // under 13 or above, stays in the table but never reaches the XML.
        for (int i = 1; i < 13; i++) {
            if (get_tblStylePr(i) != null) {
                get_tblStylePr(i).exportXML(doc, ser);
            }
        }

        ser.writeEndElement();
    }

    /**
     * Returns null when there is no entry for that type.
     */
    public final W_tblStylePr get_tblStylePr(int type){ return (W_tblStylePr)_tblStylePr.get(new Integer(type)); }

    public final void setAllPropertiesOfMine() {
        // Re-applies properties in the order table, row, cell, paragraph, run, which differs from
        // the export order, and leaves the W_tblStylePr entries untouched.
        if (_tblPr != null) {
            _tblPr.setAllPropertiesAgain();
        }
        if (_trPr != null) {
            _trPr.setAllPropertiesAgain();
        }
        if (_tcPr != null) {
            _tcPr.setAllPropertiesAgain();
        }
        if (_pPr != null) {
            _pPr.setAllPropertiesAgain();
        }
        if (_rPr != null) {
            _rPr.setAllPropertiesAgain();
        }
    }
}
