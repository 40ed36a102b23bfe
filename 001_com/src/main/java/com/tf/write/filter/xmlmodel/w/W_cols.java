/*
 * Describes a section's column layout: optional count, separator, spacing and equal-width flags,
 * plus an ordered list of W_col entries. exportXML always writes a w:cols element, adds only the
 * attributes that have been set, and then has each column write itself inside it. clone
 * deep-copies the flags and each column.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class W_cols implements IXMLExporter, Cloneable {

    /**
     * A null field means the attribute was never set and is left out of the output.
     */
    private Boolean _equalWidth;
    private Integer _num;
    private Boolean _sep;
    private Integer _space;
    /**
     * Holds W_col objects only, since export and clone cast every element to W_col.
     */
    private Vector __vector = new Vector();

    public final void exportXML(W_wordDocument wordDoc, SimpleXmlSerializer writer) throws IOException {
        // Written even with no attributes and no columns, giving an empty w:cols element.
        writer.writeStartElement("w:cols");
        if (_num != null) {
            writer.writeAttribute("w:num", _num.toString());
        }
        if (_sep != null) {
            // Booleans are written as "on" or "off", for example set_sep(true) gives w:sep="on".
            if (_sep.booleanValue()) {
                writer.writeAttribute("w:sep", "on");
            } else {
                writer.writeAttribute("w:sep", "off");
            }
        }
        if (_space != null) {
            writer.writeAttribute("w:space", _space.toString());
        }
        if (_equalWidth != null) {
            if (!_equalWidth.booleanValue()) {
                 writer.writeAttribute("w:equalWidth", "off");
            } else {
                writer.writeAttribute("w:equalWidth", "on");
            }
        }
        // Columns are written in list order, and each W_col skips itself when it has neither width
        // nor space set.
        for (int colIdx = 0; colIdx < __vector.size(); colIdx++) {
            W_col col = (W_col)__vector.elementAt(colIdx);
            col.exportXML(wordDoc, writer);
        }
        writer.writeEndElement();
    }

    public final int size() {
        return __vector.size();
    }

    public final void addElement(W_col col) {
        __vector.addElement(col);
    }

    /**
     * Replaces an existing entry; Vector.setElementAt throws for an index outside 0..size()-1.
     */
    public final void setElementAt(W_col col, int idx) {
        __vector.setElementAt(col, idx);
    }

    public final Enumeration elements() {
        return __vector.elements();
    }

    public final Integer get_num() {
        return _num;
    }

    public final Boolean get_equalWidth() {
        return _equalWidth;
    }

    public final Boolean get_sep() {
        return _sep;
    }

    public final Integer get_space() {
        return _space;
    }

    public final void set_equalWidth(boolean equalWidth) {
        _equalWidth = Boolean.valueOf(equalWidth);
    }

    public final void set_sep(boolean sep) {
        _sep = Boolean.valueOf(sep);
    }

    public final void set_space(int space) {
        // Debug builds check that the space is from 0 to 32766, one less than Short.MAX_VALUE.
        if (Debug.DEBUG) Debug.ASSERT(space >= 0 && space < Short.MAX_VALUE);
        _space = Integer.valueOf(space);
    }

    public final void set_num(int num) {
        // Debug builds check for 1 to 45 columns.
        if (Debug.DEBUG) Debug.ASSERT(num > 0 && num <= 45);
        _num = Integer.valueOf(num);
    }

    public Object clone() {
        W_cols cloneObj = new W_cols();

        // Only set fields are copied, so a field left null stays null in the copy and is still
        // omitted on export.
        if (_equalWidth != null) {
            cloneObj.set_equalWidth(_equalWidth.booleanValue());
        }
        if (_num != null) {
            cloneObj.set_num(_num.intValue());
        }
        if (_sep != null) {
            cloneObj.set_sep(_sep.booleanValue());
        }
        if (_space != null) {
            cloneObj.set_space(_space.intValue());
        }
        for (Enumeration enum1 = __vector.elements(); enum1.hasMoreElements();) {
            // Each column is cloned so the copy does not share W_col objects with the original.
            W_col col = (W_col)((W_col)enum1.nextElement()).clone();
            cloneObj.addElement(col);
        }
        return cloneObj;
    }
}
