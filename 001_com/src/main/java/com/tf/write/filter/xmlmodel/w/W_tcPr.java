/*
 * Holds the properties of one table cell as a sparse map and writes them out as the children of a
 * w:tcPr element. Setters put or remove map entries, and getters read them back. writeProperties
 * walks the properties in a fixed order, turning each present value into an element through the
 * write_ helpers or the nested objects' own exportXML. The table style set through setTblStyle is
 * read only by setAllPropertiesAgain, which follows the style's basedon chain to find inherited
 * values and removes the entries that match them. clone copies the map and shares the style
 * reference.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.ITableValue;
import com.tf.write.constant.IVerticalJc;
import com.tf.write.filter.IntegerPool;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.PropertyKey;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Table cell properties (w:tcPr), stored sparsely in a Hashtable keyed by PropertyKey: a
 * property is absent until its setter is called, and getters return null for absent keys.
 * Merges are 0 none, 1 restart (the first cell) and 2 continue. gridCol is the number of grid
 * columns the cell spans, worked out while the table is built; it is not written.
 * <p>
 * The properties of a cell in a styled table inherit from the table style (setTblStyle);
 * setAllPropertiesAgain drops what is inherited anyway.
 */
public class W_tcPr implements IXMLExporter, Cloneable {

    /**
     * The second argument of each key is its default, which inheritProperty falls back to when no
     * style holds the key; a key with a null default can only be dropped by an equal style value.
     */
    public static final PropertyKey PROP_KEY_tcW_w = new PropertyKey("tcW_w", null);
    public static final PropertyKey PROP_KEY_tcW_type = new PropertyKey("tcW_type", null);
    /**
     * A default of 1 matches write_gridSpan, which writes nothing for a span of 1, so dropping an
     * explicit 1 leaves the output unchanged.
     */
    public static final PropertyKey PROP_KEY_gridSpan = new PropertyKey("gridSpan", IntegerPool.getInteger(1));
    public static final PropertyKey PROP_KEY_gridCol = new PropertyKey("gridCol", null);
    public static final PropertyKey PROP_KEY_hmerge = new PropertyKey("hmerge", IntegerPool.getInteger(0));
    public static final PropertyKey PROP_KEY_vmerge = new PropertyKey("vmerge", IntegerPool.getInteger(0));
    public static final PropertyKey PROP_KEY_cellBorder = new PropertyKey("cellBorder", null);
    public static final PropertyKey PROP_KEY_shd = new PropertyKey("shd", null);
    public static final PropertyKey PROP_KEY_noWrap = new PropertyKey("noWrap", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_tcMar = new PropertyKey("tcMar", null);
    public static final PropertyKey PROP_KEY_textFlow = new PropertyKey("textFlow", null);
    /**
     * With a default of 0, an explicit index 0 stays in the map, and is written by write_vAlign,
     * until setAllPropertiesAgain removes it.
     */
    public static final PropertyKey PROP_KEY_vAlign_val = new PropertyKey("vAlign_val", IntegerPool.getInteger(0));
    public static final PropertyKey PROP_KEY_tcFitText = new PropertyKey("tcFitText", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_cnfStyle = new PropertyKey("cnfStyle", null);
    public static final PropertyKey PROP_KEY_annotation = new PropertyKey("annotation", null);

    /**
     * Holds only values set on this cell itself. Hashtable rejects null values, so null arguments
     * go through putOrRemove, which deletes the key instead.
     */
    private Hashtable<Object, Object> __properties = new Hashtable<Object, Object>();

    /** the table style the properties inherit from */
    private StyleTable tblStyle;

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException, IOException {
        // An empty map writes nothing at all, not even an empty w:tcPr element.
        if (__properties.isEmpty()) {
            return;
        }
        ser.writeStartElement("w:tcPr");
        writeProperties(doc, ser);
        ser.writeEndElement();
    }

    /**
     * Writes the children of w:tcPr; the caller opens and closes the element.
     */
    public final void writeProperties(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException, IOException {
        // The calls below fix the order of the child elements in the output, so moving one
        // reorders the written XML.
        write_cnfStyle(ser);
        write_tcW(ser);
        write_gridSpan(ser);
        write_hmerge(ser);
        // vmerge 1 writes val="restart"; any other non-zero value, such as 2 for continue, writes
        // a bare w:vmerge; 0 or absent writes nothing.
        Integer vmerge = get_vmerge();
        if (vmerge != null && vmerge.intValue() != 0) {
            ser.writeStartElement("w:vmerge");
            if (vmerge.intValue() == 1) {
                ser.writeAttribute("w:val", "restart");
            }
            ser.writeEndElement();
        }
        W_tcBorders borders = get_cellBorder();
        if (borders != null) {
            borders.exportXML(doc, ser);
        }
        W_shd shd = get_shd();
        if (shd != null) {
            shd.exportXML(doc, ser);
        }
        write_noWrap(ser);
        write_tcMar(doc, ser);
        W_textFlow textFlow = get_textFlow();
        if (textFlow != null) {
            textFlow.exportXML(doc, ser);
        }
        write_tcFitText(ser);
        write_vAlign(ser);
        if (get_annotation() != null) {
            get_annotation().exportXML(doc, ser);
        }
    }

    public final void write_tcW(SimpleXmlSerializer ser) throws IOException {
        Integer w = get_tcW_w();
        Integer type = get_tcW_type();
        if (w == null && type == null) {
            return;
        }
        ser.writeStartElement("w:tcW");
        // A missing width is written as 0 when a type is set, so a cell with only a type gets
        // w:w="0".
        ser.writeAttribute("w:w", String.valueOf(w == null ? 0 : w.intValue()));
        // A type outside the name table is left out rather than failing, which leaves just the w:w
        // attribute.
        if (type != null && type.intValue() >= 0 && type.intValue() < ITableValue.W_TYPE_NAME.length) {
            ser.writeAttribute("w:type", ITableValue.W_TYPE_NAME[type.intValue()]);
        }
        ser.writeEndElement();
    }

    public final void write_gridSpan(SimpleXmlSerializer ser) throws IOException {
        Integer span = get_gridSpan();
        // Spans of 1, 0 or below are not written; only a span of 2 or more appears.
        if (span != null && span.intValue() > 1) {
            writeValue(ser, "w:gridSpan", span);
        }
    }

    public final void write_hmerge(SimpleXmlSerializer ser) throws IOException {
        Integer hmerge = get_hmerge();
        // Same encoding as vmerge: 1 gives restart, any other non-zero value gives a bare element.
        if (hmerge != null && hmerge.intValue() != 0) {
            ser.writeStartElement("w:hmerge");
            if (hmerge.intValue() == 1) {
                ser.writeAttribute("w:val", "restart");
            }
            ser.writeEndElement();
        }
    }

    public final void write_noWrap(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:noWrap", get_noWrap());
    }

    public final void write_tcFitText(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:tcFitText", get_tcFitText());
    }

    public final void write_tcMar(W_wordDocument doc, SimpleXmlSerializer ser) throws IOException {
        W_tcMar mar = get_tcMar();
        if (mar != null) {
            mar.exportXML(doc, ser);
        }
    }

    public final void write_vAlign(SimpleXmlSerializer ser) throws IOException {
        Integer v = get_vAlign_val();
        // Indexes outside VERTICAL_JC_NAME are skipped; index 0, for example, writes the first
        // name in that table as w:val.
        if (v != null && v.intValue() >= 0 && v.intValue() < IVerticalJc.VERTICAL_JC_NAME.length) {
            writeValue(ser, "w:vAlign", IVerticalJc.VERTICAL_JC_NAME[v.intValue()]);
        }
    }

    public final void write_cnfStyle(SimpleXmlSerializer ser) throws IOException {
        // The string is written as given, with no check of its content; an absent value writes no
        // element.
        writeValue(ser, "w:cnfStyle", get_cnfStyle());
    }

    /**
     * Only setAllPropertiesAgain reads this style, so set it before calling that method; the
     * getters never consult it.
     */
    public final void setTblStyle(StyleTable style) {
        tblStyle = style;
    }

    public final Integer get_tcW_w() {
        return (Integer) getProperty(PROP_KEY_tcW_w);
    }

    /**
     * Always stores the value, even 0; removeProperty is the way to clear it.
     */
    public final void set_tcW_w(int w) {
        __properties.put(PROP_KEY_tcW_w, IntegerPool.getInteger(w));
    }

    /** @return the unit of the width, an index into ITableValue.W_TYPE_NAME */
    public final Integer get_tcW_type() {
        return (Integer) getProperty(PROP_KEY_tcW_type);
    }

    public final void set_tcW_type(int type) {
        __properties.put(PROP_KEY_tcW_type, IntegerPool.getInteger(type));
    }

    public final Integer get_gridSpan() {
        return (Integer) getProperty(PROP_KEY_gridSpan);
    }

    public final void set_gridSpan(int span) {
        __properties.put(PROP_KEY_gridSpan, IntegerPool.getInteger(span));
    }

    /**
     * Unlike the int overload, a null span removes the entry, so get_gridSpan returns null again.
     */
    public final void set_gridSpan(Integer span) {
        putOrRemove(PROP_KEY_gridSpan, span);
    }

    public final Integer get_gridCol() {
        return (Integer) getProperty(PROP_KEY_gridCol);
    }

    /**
     * Kept in the same map as the written properties, so it is counted by getPropertyCount and
     * listed by getKeys, though writeProperties skips it.
     */
    public final void set_gridCol(int columns) {
        __properties.put(PROP_KEY_gridCol, IntegerPool.getInteger(columns));
    }

    public final Integer get_hmerge() {
        return (Integer) getProperty(PROP_KEY_hmerge);
    }

    public final void set_hmerge(int hmerge) {
        __properties.put(PROP_KEY_hmerge, IntegerPool.getInteger(hmerge));
    }

    /**
     * A null argument removes the entry, unlike the int overload, which always stores a value.
     */
    public final void set_hmerge(Integer hmerge) {
        putOrRemove(PROP_KEY_hmerge, hmerge);
    }

    public final Integer get_vmerge() {
        return (Integer) getProperty(PROP_KEY_vmerge);
    }

    public final void set_vmerge(int vmerge) {
        __properties.put(PROP_KEY_vmerge, IntegerPool.getInteger(vmerge));
    }

    public final W_tcBorders get_cellBorder() {
        return (W_tcBorders) getProperty(PROP_KEY_cellBorder);
    }

    public final void set_cellBorder(W_tcBorders borders) {
        putOrRemove(PROP_KEY_cellBorder, borders);
    }

    public final W_shd get_shd() {
        return (W_shd) getProperty(PROP_KEY_shd);
    }

    public final void set_shd(W_shd shd) {
        putOrRemove(PROP_KEY_shd, shd);
    }

    public final Boolean get_noWrap() {
        return (Boolean) getProperty(PROP_KEY_noWrap);
    }

    /**
     * false is stored too and is written as val="off", which differs from an absent value that
     * writes nothing.
     */
    public final void set_noWrap(boolean noWrap) {
        __properties.put(PROP_KEY_noWrap, Boolean.valueOf(noWrap));
    }

    public final W_tcMar get_tcMar() {
        return (W_tcMar) getProperty(PROP_KEY_tcMar);
    }

    public final void set_tcMar(W_tcMar mar) {
        putOrRemove(PROP_KEY_tcMar, mar);
    }

    public final W_textFlow get_textFlow() {
        return (W_textFlow) getProperty(PROP_KEY_textFlow);
    }

    public final void set_textFlow(W_textFlow textFlow) {
        putOrRemove(PROP_KEY_textFlow, textFlow);
    }

    /** @return the vertical alignment, an index into IVerticalJc.VERTICAL_JC_NAME */
    public final Integer get_vAlign_val() {
        return (Integer) getProperty(PROP_KEY_vAlign_val);
    }

    public final void set_vAlign_val(int vAlign) {
        __properties.put(PROP_KEY_vAlign_val, IntegerPool.getInteger(vAlign));
    }

    public final Boolean get_tcFitText() {
        return (Boolean) getProperty(PROP_KEY_tcFitText);
    }

    public final void set_tcFitText(boolean fit) {
        __properties.put(PROP_KEY_tcFitText, Boolean.valueOf(fit));
    }

    public final String get_cnfStyle() {
        return (String) getProperty(PROP_KEY_cnfStyle);
    }

    public final void set_cnfStyle(String cnfStyle) {
        putOrRemove(PROP_KEY_cnfStyle, cnfStyle);
    }

    public final AML_annotation get_annotation() {
        return (AML_annotation) getProperty(PROP_KEY_annotation);
    }

    public final void set_annotation(AML_annotation annotation) {
        putOrRemove(PROP_KEY_annotation, annotation);
    }

    // -----------------------------------------------------------------------------------------
    // property table
    // -----------------------------------------------------------------------------------------

    /**
     * @return the value set on this object itself, null when none is set
     */
    public final Object getProperty(PropertyKey key) {
        return __properties.get(key);
    }

    /**
     * Looks only at this cell's own map; a value held by the table style does not count.
     */
    public final boolean containsPropertyIgnoreInheritance(PropertyKey key) {
        return __properties.containsKey(key);
    }

    /**
     * Sets a value without looking at what is inherited; null removes the value.
     */
    public final void setPropertyIgnoreInheritance(PropertyKey key, Object value) {
        putOrRemove(key, value);
    }

    public final void removeProperty(PropertyKey key) {
        // After removal the getter returns null, not the key's default.
        __properties.remove(key);
    }

    public final int getPropertyCount() {
        return __properties.size();
    }

    public final Enumeration<Object> getKeys() {
        return __properties.keys();
    }

    private void putOrRemove(PropertyKey key, Object value) {
        // Used by the object setters so that passing null clears a property instead of reaching
        // Hashtable.put.
        if (value == null) {
            __properties.remove(key);
        } else {
            __properties.put(key, value);
        }
    }

    /**
     * Drops every value that equals the value this object would get anyway from the styles it
     * inherits from (or, without one, the key's default), so that only real overrides remain.
     */
    public final void setAllPropertiesAgain() {
        // Each own entry is tested against the style chain and removed only on an exact match.
        // With no style, noWrap false is removed because it equals the default FALSE; under a
        // style that sets noWrap true, an explicit false is kept.
        for (Enumeration<Object> keys = __properties.keys(); keys.hasMoreElements();) {
            PropertyKey key = (PropertyKey) keys.nextElement();
            Object value = __properties.get(key);
            if (value != null && inheritProperty(key, value)) {
                __properties.remove(key);
            }
        }
    }

    private boolean inheritProperty(PropertyKey key, Object value) {
        // The style's value takes priority over the key default; the default is used only when no
        // style in the chain holds the key. For example, gridSpan 1 with no style matches the
        // default 1 and returns true, while gridSpan 2 returns false.
        Object inherited = getInheritedValue(key);
        if (inherited == null) {
            inherited = key.getDefaultValue();
        }
        // When both the inherited value and the default are null there is no match, so keys such
        // as shd are kept unless a style holds an equal value.
        return inherited != null && inherited.equals(value);
    }

    private static void writeOnOff(SimpleXmlSerializer ser, String element, Boolean value) throws IOException {
        if (value != null) {
            ser.writeStartElement(element);
            // true gives the bare element; false adds val="off".
            if (!value.booleanValue()) {
                ser.writeAttribute("w:val", "off");
            }
            ser.writeEndElement();
        }
    }

    private static void writeValue(SimpleXmlSerializer ser, String element, Object value) throws IOException {
        if (value != null) {
            ser.writeStartElement(element);
            // String.valueOf writes an Integer in decimal, so a span of 3 becomes val="3".
            ser.writeAttribute("w:val", String.valueOf(value));
            ser.writeEndElement();
        }
    }

    /**
     * The value the cell would get from its table style, up the chain of styles it is based on.
     */
    private Object getInheritedValue(PropertyKey key) {
        // Starts at the cell's own table style; with none set the loop does not run and null is
        // returned.
        W_style style = tblStyle;
        // The cap of 64 steps makes the walk end even when a basedon chain loops back on itself.
        for (int depth = 0; style != null && depth < 64; depth++, style = style.basedon) {
            // Styles that are not table styles are passed over, but their basedon link is still
            // followed.
            if (style instanceof StyleTable) {
                W_tcPr tcPr = ((StyleTable) style)._tcPr;
                // The nearest style holding the key wins. This object is skipped when it is itself
                // a style's tcPr, so its own values never count as inherited from itself.
                if (tcPr != null && tcPr != this && tcPr.__properties.containsKey(key)) {
                    return tcPr.__properties.get(key);
                }
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object clone() {
        W_tcPr clone = new W_tcPr();
        // Hashtable.clone is shallow: nested objects such as borders, shading and margins are
        // shared with the original, while adding or removing keys on one map leaves the other
        // alone.
        clone.__properties = (Hashtable<Object, Object>) __properties.clone();
        // The style reference is shared, so both objects inherit from the same style.
        clone.tblStyle = tblStyle;
        return clone;
    }
}
