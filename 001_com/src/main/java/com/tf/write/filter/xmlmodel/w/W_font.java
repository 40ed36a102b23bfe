/*
 * Holds the properties of one font-table entry and writes them as a w:font element. Its child
 * elements follow a fixed order: altName, panose-1, charset, family, notTrueType, pitch, then the
 * signature. Optional values are skipped when null, empty or at their sentinel, so a default
 * instance writes only its name and a pitch of 2. Two instances compare equal by name alone.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IFontValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * <b>17.8.3.4&nbsp; font (Font)</b>
 * <p>
 * This element specifies all font properties which have been specified for a non-complex script run.
 */
public final class W_font implements IXMLExporter {
    /**
     * name
     */
    protected String _name = null;

    /**
     * altName
     */
    protected String _altName = null;

    /**
     * charset Attribute
     */
    protected int _charset = -1; // default

    /**
     * family Attribute
     */
    protected String _familyName = null;

    /**
     * Attribute panoseValue
     */
    protected W_panose_1 _panose = null;

    /**
     * Attribute pitch
     */
    protected int _pitch = 2;

    /**
     * 17.15.2.26 notTrueType (Not a TrueType font)
     */
    protected Boolean _notTrueType = null;

    /**
     * Attribute signature
     */
    protected W_sig _sig = null;

    /**
     * Constructor
     */
    private W_font(String name, String altName, int charSet, String familyName,
            W_panose_1 panose, int pitch, W_sig sig) {
        super();

        // The private constructor sets every field except _notTrueType, which stays null, so no
        // w:notTrueType child is written.
        _name = name;
        _altName = altName;
        _charset = charSet;
        _familyName = familyName;
        _panose = panose;
        _pitch = pitch;
        _sig = sig;
    }

    /**
     * Default Constructor.
     */
    public W_font() {
        // -1 marks the charset as unset and 2 is the starting pitch; both match the field
        // initialisers.
        this(null, null, -1, null, null, 2, null);
    }

    /**
     * Fonts are equal when their names are equal.
     */
    public final boolean equals(Object obj) {
        // obj must be a W_font, since it is cast without a check, and only _name takes part in the
        // comparison.
        W_font another_obj = (W_font) obj;
        return _name.equals(another_obj._name);
    }

    public final void exportXML(W_wordDocument w_doc, SimpleXmlSerializer xmlWriter)
            throws IOException {
        xmlWriter.writeStartElement("w:font");
        // The name is written unconditionally, so set_name must be called before export.
        xmlWriter.writeAttribute("w:name", _name);

        if (_altName != null && _altName.length() > 0) {
            xmlWriter.writeStartElement("w:altName");
            xmlWriter.writeAttribute("w:val", _altName);
            xmlWriter.writeEndElement();
        }

        if (_panose != null) {
            xmlWriter.writeStartElement("w:panose-1");
            // The panose value is written in uppercase, whatever case its toString produces.
            xmlWriter.writeAttribute("w:val", _panose.toString().toUpperCase());
            xmlWriter.writeEndElement();
        }

        if (_charset != -1) { // default
            xmlWriter.writeStartElement("w:charset");

            // Only the low byte of _charset is written, as two uppercase hex digits. For example,
            // 10 gives "a", is padded to "0a" and becomes "0A"; 0x81 gives "81"; 0x1FF is masked
            // to 0xFF and gives "FF".
            int charsetVal = _charset;
            String valStr = new String();
            if ((charsetVal & 0x000000FF) < 16) {
                valStr += "0" + Integer.toHexString(charsetVal & 0x000000FF);
            } else {
                valStr += Integer.toHexString(charsetVal & 0x000000FF);
            }

            valStr = valStr.toUpperCase();

            xmlWriter.writeAttribute("w:val", valStr);
            xmlWriter.writeEndElement();
        }

        if (_familyName != null && _familyName.length() > 0) {
            xmlWriter.writeStartElement("w:family");
            xmlWriter.writeAttribute("w:val", _familyName);
            xmlWriter.writeEndElement();
        }

        if (_notTrueType != null) {
            // A non-null flag writes the child with val on or off; null writes nothing.
            if (_notTrueType.booleanValue()) {
                xmlWriter.writeStartElement("w:notTrueType");
                xmlWriter.writeAttribute("w:val", "on");
                xmlWriter.writeEndElement();
            } else {
                xmlWriter.writeStartElement("w:notTrueType");
                xmlWriter.writeAttribute("w:val", "off");
                xmlWriter.writeEndElement();
            }

        }

        // Pitch codes 0 to 2 index IFontValue.PITCH_NAME. Any other code writes no w:pitch child
        // and raises an assertion only in debug builds.
        switch (_pitch) {
            case 0 :
            case 1 :
            case 2 :
                xmlWriter.writeStartElement("w:pitch");
                xmlWriter.writeAttribute("w:val", IFontValue.PITCH_NAME[_pitch]);
                xmlWriter.writeEndElement();
                break;
            default :
                if (Debug.DEBUG) {
                    Debug.ASSERT(false, "Invalid Pitch Value...", true);
                }
                break;
        }

        if (_sig != null) {
            // The signature writes itself, nested inside w:font before the closing tag.
            _sig.exportXML(w_doc, xmlWriter);
        }

        xmlWriter.writeEndElement();
    }

    public final String get_altName() {
        return _altName;
    }

    public final int get_charset() {
        return _charset;
    }

    public final String get_familyName() {
        return _familyName;
    }

    public final String get_name() {
        return _name;
    }

    public final W_panose_1 get_panose() {
        return _panose;
    }

    public final W_sig get_sig() {
        return _sig;
    }

    public final void set_altName(String string) {
        _altName = string;
    }

    public final void set_charset(int i) {
        // Any int is accepted. Setting -1 turns the charset child off again, and other values are
        // reduced to their low byte on export.
        _charset = i;
    }

    public final void set_familyName(String string) {
        _familyName = string;
    }

    public final void set_name(String string) {
        _name = string;
    }

    public final void set_panose(W_panose_1 store) {
        _panose = store;
    }

    public final int get_pitch() {
        return _pitch;
    }

    public final void set_pitch(int i) {
        // Values outside 0 to 2 are stored as given and are only dropped at export time.
        _pitch = i;
    }

    public final Boolean get_notTrueType() {
        return _notTrueType;
    }
}
