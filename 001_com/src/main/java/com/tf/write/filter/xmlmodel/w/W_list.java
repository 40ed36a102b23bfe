/*
 * Models one w:list entry that binds a list instance number (ilfo) to a list definition (ilst),
 * plus up to nine per-level overrides. Both numbers live in a Hashtable under the keys ilfo and
 * ilst, so an unset value reads back as null. exportXML requires both to be set and throws
 * InvalidFormatException otherwise; overrides are exported inside the element in insertion order.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class W_list implements IXMLExporter {
    private Hashtable/*<String, Integer>*/ __properities = new Hashtable/*<String, Integer>*/();
    private Vector/*<W_lvlOverride>*/ lvlOverrides = new Vector/*<W_lvlOverride>*/();

    public W_list() {
    }

    public final void exportXML(W_wordDocument wDoc, SimpleXmlSerializer out)
            throws InvalidFormatException, IOException {
        if (Debug.DEBUG) Debug.ASSERT(get_ilfo() != null, true);
        // These checks run in every build, unlike the debug asserts, so a missing ilfo or ilst
        // aborts before any tag is written.
        if (get_ilfo() == null) {
            throw new InvalidFormatException();
        }
        if (Debug.DEBUG) Debug.ASSERT(get_ilst() != null, true);
        if (get_ilst() == null) {
            throw new InvalidFormatException();
        }

        if (Debug.DEBUG) Debug.ASSERT(get_ilfo() != null, true);
        if (Debug.DEBUG) Debug.ASSERT(get_ilfo().intValue() > 0, true);

        out.writeStartElement("w:list");

        // Concatenating the Integer with an empty string writes its decimal form as the attribute
        // value.
        out.writeAttribute("w:ilfo", get_ilfo() + "");

        if (get_ilst() != null) {
            out.writeStartElement("w:ilst");
            out.writeAttribute("w:val", get_ilst() + "");
            out.writeEndElement();
        }
        if (Debug.DEBUG) Debug.ASSERT(lvlOverrides.size() <= 9, true);
        for (int i = 0; i < lvlOverrides.size(); i++) {
            ((W_lvlOverride) lvlOverrides.elementAt(i)).exportXML(wDoc, out);
        }
        out.writeEndElement();
    }

    public final Integer get_ilfo() {
        return (Integer) __properities.get("ilfo");
    }

    /**
     * The positive-value rule is only asserted in debug builds; zero or negative values are still
     * stored.
     */
    public final void set_ilfo(int i) {
        if (Debug.DEBUG) Debug.ASSERT(i > 0, true);
        __properities.put("ilfo", new Integer(i));
    }

    public final Integer get_ilst() {
        return (Integer) __properities.get("ilst");
    }

    public final void set_ilst(int i) {
        __properities.put("ilst", new Integer(i));
    }

    public final void add_lvlOverride(W_lvlOverride p) {
        lvlOverrides.addElement(p);
        if (Debug.DEBUG) Debug.ASSERT(lvlOverrides.size() <= 9, true);
    }

    public final W_lvlOverride get_lvlOverride(int i) {

        // Indexes past the end return null instead of throwing, so with two overrides index 2
        // gives null; a negative index reaches Vector.get and throws.
        return (lvlOverrides.size() < (i+1))? null : (W_lvlOverride) lvlOverrides.get(i);
    }
}
