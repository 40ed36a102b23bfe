/*
 * Holds asian layout settings (id, combine, combine_brackets, vert, vert_compress) as entries in a
 * Hashtable keyed by string, where a missing key means unset. exportXML turns each present entry
 * into an attribute of one w:asianLayout element. clone copies only the present entries, and
 * equals compares whole tables, so an unset property and a set one never match.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;

public class W_asianLayout implements IXMLExporter, Cloneable {

    /**
     * Stored values must match the getters' casts, Integer for id and combine_brackets and Boolean
     * for the rest. Any other type throws ClassCastException when it is read.
     */
    private Hashtable __properities = new Hashtable(5);

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws IOException {
        ser.writeStartElement("w:asianLayout");

        if (get_id() != null) {
            ser.writeAttribute("w:id", Integer.toString(get_id().intValue()));
        }

        if (get_combine() != null) {
            // true writes "lines" and false writes "letters".
            if (get_combine().booleanValue()) {
                ser.writeAttribute("w:combine", "lines");
            } else {
                ser.writeAttribute("w:combine", "letters");
            }
        }

        // The null check is needed because switching on a null Integer throws NullPointerException
        // when the value is unboxed.
        if (get_combine_brackets() != null) {
            // Codes 0 to 4 map to none, round, square, angle and curly. For example, 2 writes
            // combine-brackets="square".
            switch (get_combine_brackets()) {
                case 0:
                    ser.writeAttribute("w:combine-brackets", "none");
                    break;
                case 1:
                    ser.writeAttribute("w:combine-brackets", "round");
                    break;
                case 2:
                    ser.writeAttribute("w:combine-brackets", "square");
                    break;
                case 3:
                    ser.writeAttribute("w:combine-brackets", "angle");
                    break;
                case 4:
                    ser.writeAttribute("w:combine-brackets", "curly");
                    break;
                // Any other code writes no attribute and only asserts when JDebug.DEBUG is set.
                default:
                    if (JDebug.DEBUG) {
                        JDebug.ASSERT(false, "combine-brackets " + "값이 적절하지 않습니다.");
                    }
                    break;
            }
        }

        if (get_vert() != null) {
            if (get_vert().booleanValue()) {
                ser.writeAttribute("w:vert", "on");
            } else {
                ser.writeAttribute("w:vert", "off");
            }
        }

        if (get_vert_compress() != null) {
            if (get_vert_compress().booleanValue()) {
                ser.writeAttribute("w:vert-compress", "on");
            } else {
                ser.writeAttribute("w:vert-compress", "off");
            }
        }

        ser.writeEndElement();
    }

    public final Integer get_id() {
        return (Integer) __properities.get("id");
    }

    public final Boolean get_combine() {
        return (Boolean) __properities.get("combine");
    }

    public final Integer get_combine_brackets() {
        return (Integer) __properities.get("combine_brackets");
    }

    public final Boolean get_vert() {
        return (Boolean) __properities.get("vert");
    }

    public final Boolean get_vert_compress() {
        return (Boolean) __properities.get("vert_compress");
    }

    public Object clone() {
        W_asianLayout newobj = new W_asianLayout();

        // Each present entry is rebuilt as a new boxed value with the same content, and absent
        // keys stay absent, so the clone equals the original.
        if (get_id() != null) {
            int id = get_id().intValue();
            newobj.__properities.put("id", new Integer(id));
        }

        if (get_combine() != null) {
            boolean combine = get_combine().booleanValue();
            newobj.__properities.put("combine", new Boolean(combine));
        }

        if (get_combine_brackets() != null) {
            int brackets = get_combine_brackets().intValue();
            // The range check runs only in debug builds, and an out-of-range code is still copied.
            if (JDebug.DEBUG) {
                switch (brackets) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        break;
                    default:
                        JDebug.ASSERT(false, "combine-brackets 값으로 적절하지 않습니다.", true);
                }
            }
            newobj.__properities.put("combine_brackets", new Integer(brackets));
        }

        if (get_vert() != null) {
            boolean vert = get_vert().booleanValue();
            newobj.__properities.put("vert", new Boolean(vert));
        }

        if (get_vert_compress() != null) {
            boolean vert_compress = get_vert_compress().booleanValue();
            newobj.__properities.put("vert_compress", new Boolean(vert_compress));
        }

        return newobj;
    }

    public boolean equals(Object obj) {
        if ((obj instanceof W_asianLayout) == false)
            return false;

        W_asianLayout other = (W_asianLayout) obj;

        // Hashtable equality needs the same keys with equal values. For example, combine=true
        // against no combine entry at all is unequal.
        return __properities.equals(other.__properities);
    }
}
