/*
 * Holds the optional attributes of a paragraph frame and writes them as one w:framePr element.
 * Every field starts null, meaning unset, and exportXML writes only the fields that are set, in a
 * fixed order. Coded fields are turned into names through writeName, which drops any code outside
 * its name array instead of failing. Setters take an int; some also take an Integer, which may be
 * null to clear the value. clone gives an independent copy because every field is immutable.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IAlign;
import com.tf.write.constant.IAnchor;
import com.tf.write.constant.IFrameValue;
import com.tf.write.constant.IHeightRule;
import com.tf.write.filter.IntegerPool;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * Text frame (or drop cap) of a paragraph, written as w:framePr. Values not set are not written;
 * the coded values index the names in the constant interfaces (IFrameValue, IHeightRule,
 * IAnchor, IAlign). Lengths are in twips.
 */
public class W_framePr implements IXMLExporter, Cloneable {

    /**
     * Each field stays null until its setter runs. _drop_cap, _h_rule, _wrap, _hanchor, _vanchor,
     * _x_align and _y_align hold indexes into name arrays; the rest are written as plain numbers.
     */
    private Integer _drop_cap = null;
    private Integer _lines = null;
    private Integer _w = null;
    private Integer _h = null;
    private Integer _h_rule = null;
    private Integer _hspace = null;
    private Integer _vspace = null;
    private Integer _wrap = null;
    private Integer _hanchor = null;
    private Integer _vanchor = null;
    private Integer _x = null;
    private Integer _x_align = null;
    private Integer _y = null;
    private Integer _y_align = null;
    /**
     * Only a true value produces output; false and null both leave w:anchor-lock out of the
     * element.
     */
    private Boolean _anchor_lock = null;

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws IOException {
        ser.writeStartElement("w:framePr");
        // Attributes are written in the order of these calls, which fixes their order in the
        // output element.
        writeName(ser, "w:drop-cap", _drop_cap, IFrameValue.DROP_CAP_NAMES);
        if (_lines != null) {
            // String.valueOf on the Integer gives its decimal text, so a width of 1440 is written
            // as "1440".
            ser.writeAttribute("w:lines", String.valueOf(_lines));
        }
        if (_w != null) {
            ser.writeAttribute("w:w", String.valueOf(_w));
        }
        if (_h != null) {
            ser.writeAttribute("w:h", String.valueOf(_h));
        }
        writeName(ser, "w:h-rule", _h_rule, IHeightRule.H_RULE_NAME);
        if (_hspace != null) {
            ser.writeAttribute("w:hspace", String.valueOf(_hspace));
        }
        if (_vspace != null) {
            ser.writeAttribute("w:vspace", String.valueOf(_vspace));
        }
        writeName(ser, "w:wrap", _wrap, IFrameValue.WARP_STR);
        writeName(ser, "w:hanchor", _hanchor, IAnchor.ANCHOR_NAME);
        writeName(ser, "w:vanchor", _vanchor, IAnchor.ANCHOR_NAME);
        if (_x != null) {
            ser.writeAttribute("w:x", String.valueOf(_x));
        }
        writeName(ser, "w:x-align", _x_align, IAlign.X_ALIGN_NAME);
        if (_y != null) {
            ser.writeAttribute("w:y", String.valueOf(_y));
        }
        writeName(ser, "w:y-align", _y_align, IAlign.Y_ALIGN_NAME);
        // Unlike the other booleans in this package, false is not written as "off"; it is simply
        // omitted.
        if (_anchor_lock != null && _anchor_lock.booleanValue()) {
            ser.writeAttribute("w:anchor-lock", "on");
        }
        ser.writeEndElement();
    }

    /**
     * Writes names[code] under attr only when code lies in 0..names.length-1. A null, negative or
     * too-large code writes nothing, so an unknown code is lost silently rather than throwing.
     * With a three-entry array, code 2 writes the third name and code 3 writes nothing.
     */
    private static void writeName(SimpleXmlSerializer ser, String attr, Integer code, String[] names) throws IOException {
        if (code != null && code.intValue() >= 0 && code.intValue() < names.length) {
            ser.writeAttribute(attr, names[code.intValue()]);
        }
    }

    public final Integer get_drop_cap() {
        return _drop_cap;
    }

    public final void set_drop_cap(int value) {
        _drop_cap = IntegerPool.getInteger(value);
    }

    public final Integer get_lines() {
        return _lines;
    }

    public final void set_lines(int value) {
        _lines = IntegerPool.getInteger(value);
    }

    /**
     * Stores the argument as given, so passing null clears the value and it is no longer exported;
     * the int overload always sets a value.
     */
    public final void set_lines(Integer value) {
        _lines = value;
    }

    public final Integer get_w() {
        return _w;
    }

    public final void set_w(int value) {
        _w = IntegerPool.getInteger(value);
    }

    public final void set_w(Integer value) {
        _w = value;
    }

    public final Integer get_h() {
        return _h;
    }

    public final void set_h(int value) {
        _h = IntegerPool.getInteger(value);
    }

    public final void set_h(Integer value) {
        _h = value;
    }

    public final Integer get_h_rule() {
        return _h_rule;
    }

    public final void set_h_rule(int value) {
        _h_rule = IntegerPool.getInteger(value);
    }

    public final Integer get_hspace() {
        return _hspace;
    }

    public final void set_hspace(int value) {
        _hspace = IntegerPool.getInteger(value);
    }

    public final void set_hspace(Integer value) {
        _hspace = value;
    }

    public final Integer get_vspace() {
        return _vspace;
    }

    public final void set_vspace(int value) {
        _vspace = IntegerPool.getInteger(value);
    }

    public final void set_vspace(Integer value) {
        _vspace = value;
    }

    public final Integer get_wrap() {
        return _wrap;
    }

    public final void set_wrap(int value) {
        _wrap = IntegerPool.getInteger(value);
    }

    public final Integer get_hanchor() {
        return _hanchor;
    }

    public final void set_hanchor(int value) {
        _hanchor = IntegerPool.getInteger(value);
    }

    public final Integer get_vanchor() {
        return _vanchor;
    }

    public final void set_vanchor(int value) {
        _vanchor = IntegerPool.getInteger(value);
    }

    public final Integer get_x() {
        return _x;
    }

    public final void set_x(int value) {
        _x = IntegerPool.getInteger(value);
    }

    public final Integer get_x_align() {
        return _x_align;
    }

    public final void set_x_align(int value) {
        _x_align = IntegerPool.getInteger(value);
    }

    public final Integer get_y() {
        return _y;
    }

    public final void set_y(int value) {
        _y = IntegerPool.getInteger(value);
    }

    public final Integer get_y_align() {
        return _y_align;
    }

    public final void set_y_align(int value) {
        _y_align = IntegerPool.getInteger(value);
    }

    public final Boolean get_anchor_lock() {
        return _anchor_lock;
    }

    public final void set_anchor_lock(boolean value) {
        // Boolean.valueOf returns the shared TRUE or FALSE instance rather than a new object.
        _anchor_lock = Boolean.valueOf(value);
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies every field. Integer and Boolean are immutable, so the copy and
            // the original can be changed independently through their setters. Because the class
            // implements Cloneable, the catch branch is not reached.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
