/*
 * Stores ruby formatting properties (an alignment, three size values and a language id) in a
 * string-keyed table and writes them as child elements of w:rubyPr. Setters box each value under a
 * fixed key, and getters cast it back, returning null for unset keys. exportXML writes a child
 * only when its getter returns non-null, in the order rubyAlign, hps, hpsRaise, hpsBaseText, lid.
 * Size values are held as floats and doubled and truncated to integers on export.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;

/**
 * <b>CT_RubyPr</b>
 * <pre>
 * 	&lt;xsd:complexType name="CT_RubyPr"&gt;
 * 	  rubyAlign : CT_RubyAlign : required
 *    hps : CT_HpsMeasure
 *    hpsRaise : CT_SignedHpsMeasure : required
 *    hpsBaseText : CT_HpsMeasure : required
 *    lid : CT_Lang : required
 *	&lt;/xsd:complexType&gt;
 * </pre>
 */
public final class W_rubyPr implements IXMLExporter {

    /**
     * Raw table keyed by property name. Each key's value type is fixed by its setter (Integer for
     * rubyAlign, Float for the sizes, String for lid), and the getters rely on that when casting.
     */
    private Hashtable __properties = new Hashtable();


    public W_rubyPr(){
    }

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {

        serializer.writeStartElement("w:rubyPr");

        // Each property is asserted under the debug flag but still skipped when absent, so a
        // missing value only omits its child element.
        if (JDebug.DEBUG) {
            JDebug.ASSERT(get_rubyAlign() != null, "rubyAlign must be assigned...", true);
        }
        if (get_rubyAlign() != null) {
            serializer.writeStartElement("w:rubyAlign");
            String align = null;
            // Maps the stored integer to the schema keyword: 0 center, 1 distributeLetter, 2
            // distributeSpace, 3 left, 4 right, 5 rightVertical.
            switch(get_rubyAlign().intValue()) {
                case 0:
                    align = "center";
                    break;
                case 1:
                    align = "distributeLetter";
                    break;
                case 2:
                    align = "distributeSpace";
                    break;
                case 3:
                    align = "left";
                    break;
                case 4:
                    align = "right";
                    break;
                case 5:
                    align = "rightVertical";
                    break;
                default:
                    if (JDebug.DEBUG) {
                        JDebug.ASSERT(false, "Invalid rubyAlign...", true);
                    }
            }
            serializer.writeAttribute("w:val", align);
            serializer.writeEndElement();
        }

        if (JDebug.DEBUG) {
            JDebug.ASSERT(get_hps() != null, "hps must be assigned...", true);
        }
        if (get_hps() != null) {
            serializer.writeStartElement("w:hps");

            // Doubles and truncates toward zero: 10.5 becomes 21, while 5.25 doubles to 10.5 and
            // becomes 10.
            serializer.writeAttribute("w:val", Integer.toString((int)(get_hps().floatValue()*2)));//$NON-NLS-1$

            serializer.writeEndElement();
        }

        if (JDebug.DEBUG) {
            JDebug.ASSERT(get_hpsRaise() != null, "hpsRaise must be assigned...", true);
        }
        if (get_hpsRaise() != null) {
            serializer.writeStartElement("w:hpsRaise");

            // Same conversion as hps, but the value may be negative: -1.75 doubles to -3.5 and the
            // int cast gives -3.
            serializer.writeAttribute("w:val", Integer.toString((int)(get_hpsRaise().floatValue()*2)));//$NON-NLS-1$

            serializer.writeEndElement();
        }

        if (JDebug.DEBUG) {
            JDebug.ASSERT(get_hpsBaseText() != null, "hps must be assigned...", true);
        }
        if (get_hpsBaseText() != null) {
            serializer.writeStartElement("w:hpsBaseText");

            serializer.writeAttribute("w:val", Integer.toString((int)(get_hpsBaseText().floatValue()*2)));//$NON-NLS-1$

            serializer.writeEndElement();
        }

        if (JDebug.DEBUG) {
            JDebug.ASSERT(get_lid() != null, "lid must be assigned...", true);
        }
        if (get_lid() != null) {
            serializer.writeStartElement("w:lid");

            // The language id is written exactly as stored, with no mapping.
            serializer.writeAttribute("w:val", get_lid());

            serializer.writeEndElement();
        }


        serializer.writeEndElement();
    }

    public final Float get_hps() {
        return (Float) __properties.get("hps");
    }

    public final Float get_hpsBaseText() {
        return (Float) __properties.get("hpsBaseText");
    }

    public final Float get_hpsRaise() {
        return (Float) __properties.get("hpsRaise");
    }


    public final String get_lid() {
        return (String) __properties.get("lid");
    }

    /**
     * rubyAlign은 w:rubyAlign/@val에 대응되는 값으로,
     * 실제 Export시 attribute로 export된다.
     *
     * @return rubyAlign
     */
    public final Integer get_rubyAlign() {
        // Returns null until set_rubyAlign is called; exportXML uses that null to omit
        // w:rubyAlign.
        return (Integer) __properties.get("rubyAlign");
    }

    public final void set_rubyAlign(int rubyAlign) {
        // Boxes the int so it can sit in the table; calling again replaces the previous value
        // under the same key.
        __properties.put("rubyAlign", new Integer(rubyAlign));
    }

    public final void set_hps(float hps) {
        __properties.put("hps", new Float(hps));
    }

    public final void set_hpsRaise(float hpsRaise) {
        __properties.put("hpsRaise", new Float(hpsRaise));
    }

    public final void set_hpsBaseText(float hpsBaseText) {
        __properties.put("hpsBaseText", new Float(hpsBaseText));
    }

    public final void set_lid(String lid) {
        // Hashtable rejects null values, so passing null here throws NullPointerException instead
        // of clearing lid.
        __properties.put("lid", lid);
    }

}
