/*
 * Models one list level as a bag of optional properties kept in a Hashtable, plus legacy,
 * paragraph and run property objects, and serializes it as a w:lvl element. exportXML requires
 * ilvl. It writes ilvl, tplc and tentative as attributes of the open w:lvl tag, then each set
 * child in a fixed order, with legacy, lvlJc, _pPr and _rPr last. A missing key means unset: the
 * getter returns null and the matching write_ helper writes nothing.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IJc;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;

public final class W_lvl implements IJc, INumberFormatValue, IXMLExporter {

    /**
     * Keys are fixed strings such as "lvlText", "start" and "nfc", and each typed getter casts the
     * stored value, so a key must only ever hold the type its setter puts. Hashtable refuses null
     * values, so set_lvlText, set_pStyle or set_suff with null throws NullPointerException rather
     * than clearing the entry.
     */
    private Hashtable __properities = new Hashtable();

    private W_legacy legacy = null;

    public void set_legacy(W_legacy legacy) {
        this.legacy = legacy;
    }

    public W_legacy get_legacy() {
        return this.legacy;
    }

    private W_pPr _pPr = null;

    public W_pPr get_pPr() {
        return _pPr;
    }

    private W_rPr _rPr = null;

    public W_rPr get_rPr() {
        return _rPr;
    }

    public void set_pPr(W_pPr _pPr) {
        this._pPr = _pPr;
    }

    public void set_rPr(W_rPr _rPr) {
        this._rPr = _rPr;
    }

    public String get_lvlText() {
        return (String) __properities.get("lvlText");
    }

    public Integer get_start() {
        return (Integer) __properities.get("start");
    }

    public Integer get_lvlJc() {
        return (Integer) __properities.get("lvlJc");
    }

    public Integer get_lvlRestart() {
        return (Integer) __properities.get("lvlRestart");
    }

    public void set_lvlText(String _lvlText) {
        this.__properities.put("lvlText", _lvlText);
    }

    public void set_start(int _start) {
        this.__properities.put("start", new Integer(_start));
    }

    public void set_lvlRestart(int _lvlRestart) {
        this.__properities.put("lvlRestart", new Integer(_lvlRestart));
    }

    /**
     * Only 0, 1 and 2 pass the debug assert; other values are still stored, and exportXML then
     * writes no w:lvlJc for them.
     */
    public void set_lvlJc(int _lvlJc) {

        switch (_lvlJc) {
        case 0:
        case 1:
        case 2:
            break;
        default:
            if (Debug.DEBUG) {
                Debug.ASSERT(false);
            }
        }

        this.__properities.put("lvlJc", new Integer(_lvlJc));
    }

    /** Common Property */
    public Integer get_ilvl() {
        return (Integer) this.__properities.get("ilvl");
    }

    public void set_ilvl(int _ilvl) {
        this.__properities.put("ilvl", new Integer(_ilvl));
    }

    /** IXMLExporter */
    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException,
            IOException {

        // Checked twice: the assert reports the problem in debug builds, and the throw stops
        // export in every build, since write_ilvl would otherwise fail unboxing a null.
        if (Debug.DEBUG) {
            Debug.ASSERT(get_ilvl() != null, true);
        }

        if (get_ilvl() == null) {
            throw new InvalidFormatException();
        }

        // The three attribute writers come directly after writeStartElement, before any child
        // element, so that ilvl, tplc and tentative land on w:lvl itself.
        ser.writeStartElement("w:lvl");
        write_ilvl(ser);
        write_tplc(ser);
        write_tentative(ser);
        write_start(ser);
        if (get_nfc() != null) {
            ser.writeStartElement("w:nfc");
            ser.writeAttribute("w:val", "" + get_nfc().intValue());
            ser.writeEndElement();
        }
        write_lvlRestart(ser);
        write_pStyle(ser);
        write_isLgl(ser);
        if (get_suff() != null) {
            ser.writeStartElement("w:suff");
            ser.writeAttribute("w:val", "" + get_suff());
            ser.writeEndElement();
        }
        write_lvlText(ser);
        write_lvlPicBulletId(ser);

        if (legacy != null) {
            legacy.exportXML(doc, ser);
        }
        if (get_lvlJc() != null) {
            // Maps the stored code to the written text: 0 gives "left", 1 "center" and 2 "right";
            // any other value writes nothing.
            switch (get_lvlJc().intValue()) {
            case 0:
                ser.writeStartElement("w:lvlJc");
                ser.writeAttribute("w:val", "left");
                ser.writeEndElement();
                break;
            case 1:
                ser.writeStartElement("w:lvlJc");
                ser.writeAttribute("w:val", "center");
                ser.writeEndElement();
                break;
            case 2:
                ser.writeStartElement("w:lvlJc");
                ser.writeAttribute("w:val", "right");
                ser.writeEndElement();
                break;

            default:
                if (Debug.DEBUG) {
                    Debug.ASSERT(false);
                }
                break;
            }
        }

        if (_pPr != null) {
            _pPr.exportXML(doc, ser);
        }
        if (_rPr != null) {
            _rPr.exportXML(doc, ser);
        }

        ser.writeEndElement();
    }

    public final void write_ilvl(SimpleXmlSerializer ser) throws IOException {
        // Assumes ilvl is set; exportXML checks this first, and a direct call with no ilvl throws
        // NullPointerException.
        ser.writeAttribute("w:ilvl", "" + get_ilvl().intValue());
    }

    public final void write_tplc(SimpleXmlSerializer ser) throws IOException {
        if (get_tplc() != null) {
            // tplc is written as eight upper-case hex digits via toTPLC.
            ser.writeAttribute("w:tplc", "" + toTPLC(get_tplc().intValue()));
        }
    }

    public final void write_tentative(SimpleXmlSerializer ser) throws IOException {
        if (get_tentative() != null) {

            // A false tentative writes nothing, the same as unset; only true adds
            // w:tentative="on".
            if (get_tentative().booleanValue()) {
                ser.writeAttribute("w:tentative", "on");
            }
        }
    }

    public final void write_start(SimpleXmlSerializer ser) throws IOException {

        if (get_start() != null) {
            ser.writeStartElement("w:start");
            ser.writeAttribute("w:val", "" + get_start().intValue());
            ser.writeEndElement();
        }
    }

    public final void write_lvlRestart(SimpleXmlSerializer ser) throws IOException {

        if (get_lvlRestart() != null) {
            ser.writeStartElement("w:lvlRestart");
            ser.writeAttribute("w:val", "" + get_lvlRestart().intValue());
            ser.writeEndElement();            
        }
    }

    public final void write_pStyle(SimpleXmlSerializer ser) throws IOException {
        if (get_pStyle() != null) {
            ser.writeStartElement("w:pStyle");
            ser.writeAttribute("w:val", "" + get_pStyle());
            ser.writeEndElement();
        }
    }

    public final void write_isLgl(SimpleXmlSerializer ser) throws IOException {
        if (null==get_isLgl()) return;
        // Like tentative, isLgl is written only when true, as an empty w:isLgl element with no
        // value.
        if (get_isLgl().booleanValue()) {
            ser.writeEmptyElement("w:isLgl");
        }
    }

    public final void write_lvlText(SimpleXmlSerializer ser) throws IOException {
        if (get_lvlText() != null) {
            // A lvlText made of the single character with code 0 is written as w:null="on" with no
            // w:val. Any other text, including the empty string, goes out as w:val.
            if (get_lvlText().equals(Character.toString((char) 0))) {
                ser.writeStartElement("w:lvlText");
                ser.writeAttribute("w:null", "on");
                ser.writeEndElement();
            }
            else {
                ser.writeStartElement("w:lvlText");
                ser.writeAttribute("w:val", get_lvlText());
                ser.writeEndElement();
            }            
        }
    }

    public final void write_lvlPicBulletId(SimpleXmlSerializer ser) throws IOException {
        if (get_lvlPicBulletId() != null) {
            ser.writeStartElement("w:lvlPicBulletId");
            ser.writeAttribute("w:val", "" + get_lvlPicBulletId().intValue());
            ser.writeEndElement();
        }
    }

    /** INumberFormatValue */
    public final Integer get_nfc() {
        return (Integer) this.__properities.get("nfc");
    }

    public final void set_nfc(int _nfc) {
        this.__properities.put("nfc", new Integer(_nfc));
    }

    public final String get_pStyle() {
        return (String) this.__properities.get("pStyle");
    }

    public final void set_pStyle(String _pStyle) {
        this.__properities.put("pStyle", _pStyle);
    }

    public final void set_suff(String _suff) {
        this.__properities.put("suff", _suff);
    }

    public final String get_suff() {
        return (String) this.__properities.get("suff");
    }

    public final void set_isLgl(boolean _isLgl) {
        this.__properities.put("isLgl", new Boolean(_isLgl));
    }

    private Boolean get_isLgl() {
        return (Boolean) this.__properities.get("isLgl");
    }

    public final void set_tplc(int _tplc) {
        this.__properities.put("tplc", new Integer(_tplc));
    }

    public final Integer get_tplc() {
        return (Integer) this.__properities.get("tplc");
    }

    public final void set_tentative(boolean _tentative) {
        this.__properities.put("tentative", new Boolean(_tentative));
    }

    public final Boolean get_tentative() {
        return (Boolean) this.__properities.get("tentative");
    }

    public final void set_lvlPicBulletId(int _lvlPicBulletId) {

        if (JDebug.DEBUG) {
            JDebug.ASSERT(_lvlPicBulletId >= 0, "lvlPicBulletId invaild value: " + _lvlPicBulletId, true);
        }

        this.__properities.put("lvlPicBulletId", new Integer(_lvlPicBulletId));
    }

    public final Integer get_lvlPicBulletId() {
        return (Integer) this.__properities.get("lvlPicBulletId");
    }

    /**
     * Renders the value as lower-case hex, pads it on the left with zeros to eight digits and
     * upper-cases it: 74 becomes "4a", then "0000004a", then "0000004A". A negative int already
     * yields eight hex digits, so -1 gives "FFFFFFFF" with no padding.
     */
    public static final String toTPLC(int value) {
        StringBuffer buf = new StringBuffer();
        buf.append(Integer.toHexString(value));

        int pad = 8 - buf.length();
        for (int i = 0; i < pad; i++) {
            buf.insert(0, '0');
        }
        return buf.toString().toUpperCase();
    }

    public final boolean isBullet() {
        // True only when nfc is set and equals 23; an unset nfc counts as not a bullet.
        return (get_nfc() == null) ? false : (get_nfc().intValue() == 23);
    }

    public final String getAsciiFont() {
        // Returns null when no run properties are attached, otherwise the ascii font reported by
        // _rPr.
        return _rPr == null ? null : _rPr.get_rFonts_ascii();
    }
}
