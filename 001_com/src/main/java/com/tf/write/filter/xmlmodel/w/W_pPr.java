/*
 * Stores a paragraph's own properties sparsely, writes them as w:pPr, and works out which of them
 * only repeat inherited values. Setters fill a Hashtable keyed by the PROP_KEY_ constants, and
 * getters read only that table, so they ignore inheritance. exportXML calls the write_ helpers in
 * a fixed order; each helper writes nothing for an absent value. getInheritedValue walks the
 * paragraph style chain, the holding style's base chain, the list level's pPr and the table
 * style's pPr. setClearTab and setAllPropertiesAgain rely on it, so the link setters must run
 * before either of them.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IJc;
import com.tf.write.constant.ITextDirectionValue;
import com.tf.write.filter.IntegerPool;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.PropertyKey;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Paragraph properties (w:pPr), stored sparsely in a Hashtable keyed by PropertyKey: a property is
 * absent until its setter is called, and getters return null for absent keys.
 * <p>
 * Indents are CUnitValues whose unit is 0 for twips and 1 for hundredths of a character;
 * spacing before and after is in twips (unit 0) or hundredths of a line (unit 2). The line
 * spacing rule is 0 auto (line in 240ths of a line), 1 at least and 2 exact (line in twips).
 * <p>
 * The properties inherit from the paragraph style, the list level and the table style; the
 * style that holds them is set with setStyle. setAllPropertiesAgain drops what is inherited
 * anyway.
 */
public class W_pPr implements IXMLExporter, Cloneable {

    /**
     * A length and its unit.
     */
    public static final class CUnitValue {
        /**
         * The amount in the unit below. It may be negative, as with a hanging first-line indent.
         */
        public final int value;
        /** 0 twips, 1 hundredths of a character, 2 hundredths of a line */
        public final int unit;

        public CUnitValue(int value, int unit) {
            this.value = value;
            this.unit = unit;
        }

        @Override
        public boolean equals(Object obj) {
            // Equal when both value and unit match. This lets inheritProperty treat an indent or
            // spacing equal to an inherited one as redundant even when the two objects are
            // distinct.
            return obj instanceof CUnitValue && ((CUnitValue) obj).value == value && ((CUnitValue) obj).unit == unit;
        }

        @Override
        public int hashCode() {
            // Consistent with equals. For units 0 to 2, distinct pairs give distinct hashes until
            // value*3 overflows; for example (240, 0) gives 720 and (240, 2) gives 722.
            return value * 3 + unit;
        }
    }

    /**
     * Line spacing: the distance and how it is measured.
     */
    public static final class CLineSpacing {
        /**
         * The line distance; how it is measured depends on rule, as described in the class
         * comment.
         */
        public final int line;
        /** 0 auto, 1 at least, 2 exact */
        public final int rule;

        /**
         * Built fresh by get_line on each call and never stored in the property table; only the
         * line Integer and the rule Integer are stored.
         */
        public CLineSpacing(int line, int rule) {
            this.line = line;
            this.rule = rule;
        }
    }

    /**
     * Each key's default is read only by inheritProperty, as the value assumed when no style
     * supplies one; getters never return it. Boolean keys default to FALSE, so an explicit false
     * with nothing inherited counts as redundant.
     */
    public static final PropertyKey PROP_KEY_keepNext = new PropertyKey("keepNext", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_keepLines = new PropertyKey("keepLines", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_pageBreakBefore = new PropertyKey("pageBreakBefore", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_widowControl = new PropertyKey("widowControl", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_supressLineNumbers = new PropertyKey("supressLineNumbers", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_suppressAutoHyphens = new PropertyKey("suppressAutoHyphens", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_kinsoku = new PropertyKey("kinsoku", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_wordWrap = new PropertyKey("wordWrap", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_overflowPunct = new PropertyKey("overflowPunct", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_topLinePunct = new PropertyKey("topLinePunct", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_autoSpaceDE = new PropertyKey("autoSpaceDE", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_autoSpaceDN = new PropertyKey("autoSpaceDN", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_bidi = new PropertyKey("bidi", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_adjustRightInd = new PropertyKey("adjustRightInd", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_snapToGrid = new PropertyKey("snapToGrid", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_contextualSpacing = new PropertyKey("contextualSpacing", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_suppressOverlap = new PropertyKey("suppressOverlap", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_pStyle = new PropertyKey("pStyle", null);
    public static final PropertyKey PROP_KEY_framePr = new PropertyKey("framePr", null);
    public static final PropertyKey PROP_KEY_listPr = new PropertyKey("listPr", null);
    public static final PropertyKey PROP_KEY_pBdr = new PropertyKey("pBdr", null);
    public static final PropertyKey PROP_KEY_shd = new PropertyKey("shd", null);
    public static final PropertyKey PROP_KEY_tabs = new PropertyKey("tabs", null);
    public static final PropertyKey PROP_KEY_before = new PropertyKey("before", null);
    public static final PropertyKey PROP_KEY_before_autospacing = new PropertyKey("before_autospacing", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_after = new PropertyKey("after", null);
    public static final PropertyKey PROP_KEY_after_autospacing = new PropertyKey("after_autospacing", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_line = new PropertyKey("line", null);
    /**
     * The numeric keys with a non-null default are line rule 0, jc 0, textDirection 0,
     * textAlignment 4 and outlineLvl 9. A value set equal to one of these is dropped by
     * setAllPropertiesAgain when no style gives a different value.
     */
    public static final PropertyKey PROP_KEY_line_rule = new PropertyKey("line_rule", IntegerPool.getInteger(0));
    public static final PropertyKey PROP_KEY_left = new PropertyKey("left", null);
    public static final PropertyKey PROP_KEY_right = new PropertyKey("right", null);
    public static final PropertyKey PROP_KEY_first_line = new PropertyKey("first_line", null);
    public static final PropertyKey PROP_KEY_jc = new PropertyKey("jc", IntegerPool.getInteger(0));
    public static final PropertyKey PROP_KEY_textDirection = new PropertyKey("textDirection", IntegerPool.getInteger(0));
    public static final PropertyKey PROP_KEY_textAlignment = new PropertyKey("textAlignment", IntegerPool.getInteger(4));
    public static final PropertyKey PROP_KEY_outlineLvl = new PropertyKey("outlineLvl", IntegerPool.getInteger(9));
    public static final PropertyKey PROP_KEY_cnfStyle = new PropertyKey("cnfStyle", null);
    public static final PropertyKey PROP_KEY_rPr = new PropertyKey("rPr", null);
    public static final PropertyKey PROP_KEY_annotation = new PropertyKey("annotation", null);

    /**
     * Maps a PropertyKey to its value. Hashtable rejects null values, so putOrRemove turns a null
     * set into a removal; an absent key means the property is not set.
     */
    private Hashtable<Object, Object> __properties = new Hashtable<Object, Object>();

    /** the style these properties belong to, if they are a style's */
    private W_style includingStyle;
    /** the paragraph style of the paragraph */
    private StyleParagraph pStyleForRTF;
    /** paragraph properties of the list level */
    private W_pPr listStyle_pPr;
    /** paragraph properties of the table style */
    private W_pPr tableStyle_pPr;

    // -----------------------------------------------------------------------------------------
    // export
    // -----------------------------------------------------------------------------------------

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException, IOException {
        // Without a section, this call writes nothing at all when no property is set.
        exportXML(doc, ser, null);
    }

    /**
     * Writes w:pPr; a section that ends with this paragraph is written inside it.
     */
    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser, W_sectPr sectPr)
            throws InvalidFormatException, IOException {
        // An empty table with no section would give an empty element, so nothing is written. A
        // section alone still forces w:pPr, because the sectPr is written inside it.
        if (__properties.isEmpty() && sectPr == null) {
            return;
        }
        // Children are written in this fixed order; changing the order of these calls changes the
        // element order in the output.
        ser.writeStartElement("w:pPr");
        write_pStyle(ser);
        write_keepNext(ser);
        write_keepLines(ser);
        write_pageBreakBefore(ser);
        W_framePr framePr = get_framePr();
        if (framePr != null) {
            framePr.exportXML(doc, ser);
        }
        write_widowControl(ser);
        W_listPr listPr = get_listPr();
        if (listPr != null) {
            listPr.exportXML(doc, ser);
        }
        write_supressLineNumbers(ser);
        W_pBdr pBdr = get_pBdr();
        if (pBdr != null) {
            pBdr.exportXML(doc, ser);
        }
        W_shd shd = get_shd();
        if (shd != null) {
            shd.exportXML(doc, ser);
        }
        HTabVector tabs = get_tabs();
        // An empty tab vector counts as no tabs, so w:tabs is never written empty.
        if (tabs != null && tabs.size() > 0) {
            ser.writeStartElement("w:tabs");
            for (int i = 0; i < tabs.size(); i++) {
                tabs.elementAt(i).exportXML(doc, ser);
            }
            ser.writeEndElement();
        }
        write_suppressAutoHyphens(ser);
        write_kinsoku(ser);
        write_wordWrap(ser);
        write_overflowPunct(ser);
        write_topLinePunct(ser);
        write_autoSpaceDE(ser);
        write_autoSpaceDN(ser);
        write_bidi(ser);
        write_adjustRightInd(ser);
        write_snapToGrid(ser);
        write_spacing(ser);
        write_ind(ser);
        write_contextualSpacing(ser);
        write_suppressOverlap(ser);
        write_jc(ser);
        write_textDirection(ser);
        write_textAlignment(ser);
        write_outlineLvl(ser);
        write_cnfStyle(ser);
        W_rPr rPr = get_rPr();
        if (rPr != null) {
            rPr.exportXML(doc, ser);
        }
        // The section is written after the run properties and before the annotation.
        if (sectPr != null) {
            sectPr.exportXML(doc, ser);
        }
        if (get_annotation() != null) {
            get_annotation().exportXML(doc, ser);
        }
        ser.writeEndElement();
    }

    public final void write_pStyle(SimpleXmlSerializer ser) throws IOException {
        writeValue(ser, "w:pStyle", get_pStyle());
    }

    /**
     * Gathers the six spacing values into one w:spacing element and returns without output when
     * all are unset. The line distance is read straight from the table rather than through
     * get_line, so a line rule set without a line distance is still written.
     */
    public final void write_spacing(SimpleXmlSerializer ser) throws IOException {
        CUnitValue before = get_before();
        CUnitValue after = get_after();
        Boolean beforeAuto = get_before_autospacing();
        Boolean afterAuto = get_after_autospacing();
        Integer line = (Integer) getProperty(PROP_KEY_line);
        Integer rule = get_spacing_line_rule();
        if (before == null && after == null && beforeAuto == null && afterAuto == null && line == null && rule == null) {
            return;
        }
        ser.writeStartElement("w:spacing");
        if (before != null) {
            // Unit 2 selects the -lines attribute, and any other unit writes the plain one. For
            // example, set_before(50, 2) gives w:before-lines="50" and set_before(240, 0) gives
            // w:before="240".
            ser.writeAttribute(before.unit == 2 ? "w:before-lines" : "w:before", String.valueOf(before.value));
        }
        if (beforeAuto != null) {
            ser.writeAttribute("w:before-autospacing", beforeAuto.booleanValue() ? "on" : "off");
        }
        if (after != null) {
            ser.writeAttribute(after.unit == 2 ? "w:after-lines" : "w:after", String.valueOf(after.value));
        }
        if (afterAuto != null) {
            ser.writeAttribute("w:after-autospacing", afterAuto.booleanValue() ? "on" : "off");
        }
        if (line != null) {
            ser.writeAttribute("w:line", String.valueOf(line));
        }
        if (rule != null) {
            int r = rule.intValue();
            // Codes other than 1 and 2, including out-of-range ones, are written as auto.
            ser.writeAttribute("w:line-rule", r == 1 ? "at-least" : r == 2 ? "exact" : "auto");
        }
        ser.writeEndElement();
    }

    /**
     * Writes left, right and first-line indents as one w:ind element, or nothing when all three
     * are unset. Unit 1 selects the -chars form of each attribute.
     */
    public final void write_ind(SimpleXmlSerializer ser) throws IOException {
        CUnitValue left = get_left();
        CUnitValue right = get_right();
        CUnitValue firstLine = get_first_line();
        if (left == null && right == null && firstLine == null) {
            return;
        }
        ser.writeStartElement("w:ind");
        if (left != null) {
            ser.writeAttribute(left.unit == 1 ? "w:left-chars" : "w:left", String.valueOf(left.value));
        }
        if (right != null) {
            ser.writeAttribute(right.unit == 1 ? "w:right-chars" : "w:right", String.valueOf(right.value));
        }
        if (firstLine != null) {
            // A negative first-line value is a hanging indent and is written negated: (-360, 0)
            // becomes w:hanging="360" and (-150, 1) becomes w:hanging-chars="150". Zero is written
            // as a first-line value.
            if (firstLine.value < 0) {
                ser.writeAttribute(firstLine.unit == 1 ? "w:hanging-chars" : "w:hanging", String.valueOf(-firstLine.value));
            } else {
                ser.writeAttribute(firstLine.unit == 1 ? "w:first-line-chars" : "w:first-line",
                        String.valueOf(firstLine.value));
            }
        }
        ser.writeEndElement();
    }

    public final void write_jc(SimpleXmlSerializer ser) throws IOException {
        Integer jc = get_jc();
        // jc is an index into IJc.JC_NAME; an index outside the array writes nothing.
        if (jc != null && jc.intValue() >= 0 && jc.intValue() < IJc.JC_NAME.length) {
            writeValue(ser, "w:jc", IJc.JC_NAME[jc.intValue()]);
        }
    }

    public final void write_textDirection(SimpleXmlSerializer ser) throws IOException {
        Integer v = get_textDirection();
        if (v != null && v.intValue() >= 0 && v.intValue() < ITextDirectionValue.TEXT_DIRECTION_NAME.length) {
            // The property is named textDirection, but the element written is w:textFlow.
            writeValue(ser, "w:textFlow", ITextDirectionValue.TEXT_DIRECTION_NAME[v.intValue()]);
        }
    }

    public final void write_textAlignment(SimpleXmlSerializer ser) throws IOException {
        Integer v = get_textAlignment();
        if (v != null) {
            // Indexed by the textAlignment codes, from 0 top to 4 auto; any other code writes
            // nothing.
            final String[] names = { "top", "center", "baseline", "bottom", "auto" };
            if (v.intValue() >= 0 && v.intValue() < names.length) {
                writeValue(ser, "w:textAlignment", names[v.intValue()]);
            }
        }
    }

    public final void write_outlineLvl(SimpleXmlSerializer ser) throws IOException {
        // The Integer is written as its decimal text, so level 9 gives w:val="9".
        writeValue(ser, "w:outlineLvl", get_outlineLvl());
    }

    public final void write_cnfStyle(SimpleXmlSerializer ser) throws IOException {
        writeValue(ser, "w:cnfStyle", get_cnfStyle());
    }

    // -----------------------------------------------------------------------------------------
    // properties
    // -----------------------------------------------------------------------------------------

    public final Boolean get_keepNext() {
        // Like every getter here, this reads only the object's own table, so a value that is only
        // inherited or defaulted reads as null.
        return (Boolean) getProperty(PROP_KEY_keepNext);
    }

    public final void set_keepNext(boolean value) {
        // The boolean setters always store a value. An explicit false is exported with
        // w:val="off", whereas an absent value writes nothing.
        __properties.put(PROP_KEY_keepNext, Boolean.valueOf(value));
    }

    public final void write_keepNext(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:keepNext", get_keepNext());
    }

    public final Boolean get_keepLines() {
        return (Boolean) getProperty(PROP_KEY_keepLines);
    }

    public final void set_keepLines(boolean value) {
        __properties.put(PROP_KEY_keepLines, Boolean.valueOf(value));
    }

    public final void write_keepLines(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:keepLines", get_keepLines());
    }

    public final Boolean get_pageBreakBefore() {
        return (Boolean) getProperty(PROP_KEY_pageBreakBefore);
    }

    public final void set_pageBreakBefore(boolean value) {
        __properties.put(PROP_KEY_pageBreakBefore, Boolean.valueOf(value));
    }

    public final void write_pageBreakBefore(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:pageBreakBefore", get_pageBreakBefore());
    }

    public final Boolean get_widowControl() {
        return (Boolean) getProperty(PROP_KEY_widowControl);
    }

    public final void set_widowControl(boolean value) {
        __properties.put(PROP_KEY_widowControl, Boolean.valueOf(value));
    }

    public final void write_widowControl(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:widowControl", get_widowControl());
    }

    public final Boolean get_supressLineNumbers() {
        return (Boolean) getProperty(PROP_KEY_supressLineNumbers);
    }

    public final void set_supressLineNumbers(boolean value) {
        __properties.put(PROP_KEY_supressLineNumbers, Boolean.valueOf(value));
    }

    public final void write_supressLineNumbers(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:supressLineNumbers", get_supressLineNumbers());
    }

    public final Boolean get_suppressAutoHyphens() {
        return (Boolean) getProperty(PROP_KEY_suppressAutoHyphens);
    }

    public final void set_suppressAutoHyphens(boolean value) {
        __properties.put(PROP_KEY_suppressAutoHyphens, Boolean.valueOf(value));
    }

    public final void write_suppressAutoHyphens(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:suppressAutoHyphens", get_suppressAutoHyphens());
    }

    public final Boolean get_kinsoku() {
        return (Boolean) getProperty(PROP_KEY_kinsoku);
    }

    public final void set_kinsoku(boolean value) {
        __properties.put(PROP_KEY_kinsoku, Boolean.valueOf(value));
    }

    public final void write_kinsoku(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:kinsoku", get_kinsoku());
    }

    public final Boolean get_wordWrap() {
        return (Boolean) getProperty(PROP_KEY_wordWrap);
    }

    public final void set_wordWrap(boolean value) {
        __properties.put(PROP_KEY_wordWrap, Boolean.valueOf(value));
    }

    public final void write_wordWrap(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:wordWrap", get_wordWrap());
    }

    public final Boolean get_overflowPunct() {
        return (Boolean) getProperty(PROP_KEY_overflowPunct);
    }

    public final void set_overflowPunct(boolean value) {
        __properties.put(PROP_KEY_overflowPunct, Boolean.valueOf(value));
    }

    public final void write_overflowPunct(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:overflowPunct", get_overflowPunct());
    }

    public final Boolean get_topLinePunct() {
        return (Boolean) getProperty(PROP_KEY_topLinePunct);
    }

    public final void set_topLinePunct(boolean value) {
        __properties.put(PROP_KEY_topLinePunct, Boolean.valueOf(value));
    }

    public final void write_topLinePunct(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:topLinePunct", get_topLinePunct());
    }

    public final Boolean get_autoSpaceDE() {
        return (Boolean) getProperty(PROP_KEY_autoSpaceDE);
    }

    public final void set_autoSpaceDE(boolean value) {
        __properties.put(PROP_KEY_autoSpaceDE, Boolean.valueOf(value));
    }

    public final void write_autoSpaceDE(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:autoSpaceDE", get_autoSpaceDE());
    }

    public final Boolean get_autoSpaceDN() {
        return (Boolean) getProperty(PROP_KEY_autoSpaceDN);
    }

    public final void set_autoSpaceDN(boolean value) {
        __properties.put(PROP_KEY_autoSpaceDN, Boolean.valueOf(value));
    }

    public final void write_autoSpaceDN(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:autoSpaceDN", get_autoSpaceDN());
    }

    public final Boolean get_bidi() {
        return (Boolean) getProperty(PROP_KEY_bidi);
    }

    public final void set_bidi(boolean value) {
        __properties.put(PROP_KEY_bidi, Boolean.valueOf(value));
    }

    public final void write_bidi(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:bidi", get_bidi());
    }

    public final Boolean get_adjustRightInd() {
        return (Boolean) getProperty(PROP_KEY_adjustRightInd);
    }

    public final void set_adjustRightInd(boolean value) {
        __properties.put(PROP_KEY_adjustRightInd, Boolean.valueOf(value));
    }

    public final void write_adjustRightInd(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:adjustRightInd", get_adjustRightInd());
    }

    public final Boolean get_snapToGrid() {
        return (Boolean) getProperty(PROP_KEY_snapToGrid);
    }

    public final void set_snapToGrid(boolean value) {
        __properties.put(PROP_KEY_snapToGrid, Boolean.valueOf(value));
    }

    public final void write_snapToGrid(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:snapToGrid", get_snapToGrid());
    }

    public final Boolean get_contextualSpacing() {
        return (Boolean) getProperty(PROP_KEY_contextualSpacing);
    }

    public final void set_contextualSpacing(boolean value) {
        __properties.put(PROP_KEY_contextualSpacing, Boolean.valueOf(value));
    }

    public final void write_contextualSpacing(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:contextualSpacing", get_contextualSpacing());
    }

    public final Boolean get_suppressOverlap() {
        return (Boolean) getProperty(PROP_KEY_suppressOverlap);
    }

    public final void set_suppressOverlap(boolean value) {
        __properties.put(PROP_KEY_suppressOverlap, Boolean.valueOf(value));
    }

    public final void write_suppressOverlap(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:suppressOverlap", get_suppressOverlap());
    }

    public final String get_pStyle() {
        return (String) getProperty(PROP_KEY_pStyle);
    }

    public final void set_pStyle(String styleId) {
        // A null style id removes the key.
        putOrRemove(PROP_KEY_pStyle, styleId);
    }

    /**
     * Sets the paragraph style the properties inherit from.
     */
    public final void set_pStyle(StyleParagraph style) {
        // Sets only the inheritance link read by getInheritedValue; the pStyle id in the table is
        // not changed.
        pStyleForRTF = style;
    }

    public final StyleParagraph get_pStyleForRTF() {
        return pStyleForRTF;
    }

    /**
     * Sets the style these properties belong to; they then inherit from the style it is based on.
     */
    public final void setStyle(W_style style) {
        // getInheritedValue reads this style's base chain starting at its basedon, not the style
        // itself.
        includingStyle = style;
    }

    public final void setStyle(StyleParagraph style) {
        // Uses the same field as the W_style overload; StyleParagraph is assignable to it.
        includingStyle = style;
    }

    public final void setListStyle_pPr(W_pPr pPr) {
        // The effective values of this object are consulted third, after both style chains.
        // Passing this object itself is ignored by the self check in getInheritedValue.
        listStyle_pPr = pPr;
    }

    public final void setTableStyle_pPr(W_pPr pPr) {
        tableStyle_pPr = pPr;
    }

    /**
     * Removes every property.
     */
    public final void clear() {
        // Removes only the own values. The style and list links stay, so inheritance still applies
        // afterwards.
        __properties.clear();
    }

    /**
     * Adds a cleared tab for every tab of the style these properties inherit from that they do
     * not have themselves, so that the style's tab stops do not apply here.
     */
    public final void setClearTab() {
        // Only tabs found through inheritance matter here; when nothing is inherited, the method
        // returns without changing anything.
        HTabVector inherited = (HTabVector) getInheritedValue(PROP_KEY_tabs);
        if (inherited == null) {
            return;
        }
        // When the tabs come from the table, this vector is changed in place, so the stored object
        // gains the new entries directly.
        HTabVector tabs = get_tabs();
        if (tabs == null) {
            tabs = new HTabVector();
        }
        for (int i = 0; i < inherited.size(); i++) {
            W_tab tab = inherited.elementAt(i);
            // hasEqualTab decides whether an own tab already covers the inherited one. Each
            // inherited tab not covered gets a new tab with val 6 at the same position and with
            // the same leader.
            if (!tabs.hasEqualTab(tab)) {
                W_tab clearTab = new W_tab();
                clearTab.set_val(6);
                clearTab.set_pos(tab.get_pos());
                clearTab.set_leader(tab.get_leader());
                tabs.addElement(clearTab);
            }
        }
        // A newly created vector is stored only when something was added, so no empty tabs
        // property appears.
        if (tabs.size() > 0) {
            __properties.put(PROP_KEY_tabs, tabs);
        }
    }

    public final W_framePr get_framePr() {
        return (W_framePr) getProperty(PROP_KEY_framePr);
    }

    public final void set_framePr(W_framePr framePr) {
        // A null frame removes the key, so exportXML no longer writes w:framePr.
        putOrRemove(PROP_KEY_framePr, framePr);
    }

    public final W_listPr get_listPr() {
        return (W_listPr) getProperty(PROP_KEY_listPr);
    }

    public final void set_listPr(W_listPr listPr) {
        putOrRemove(PROP_KEY_listPr, listPr);
    }

    public final W_pBdr get_pBdr() {
        return (W_pBdr) getProperty(PROP_KEY_pBdr);
    }

    public final void set_pBdr(W_pBdr pBdr) {
        putOrRemove(PROP_KEY_pBdr, pBdr);
    }

    public final W_shd get_shd() {
        return (W_shd) getProperty(PROP_KEY_shd);
    }

    public final void set_shd(W_shd shd) {
        putOrRemove(PROP_KEY_shd, shd);
    }

    public final HTabVector get_tabs() {
        return (HTabVector) getProperty(PROP_KEY_tabs);
    }

    public final void set_tabs(HTabVector tabs) {
        putOrRemove(PROP_KEY_tabs, tabs);
    }

    public final CUnitValue get_before() {
        return (CUnitValue) getProperty(PROP_KEY_before);
    }

    /** @param unit 0 twips, 2 hundredths of a line */
    public final void set_before(int value, int unit) {
        // A new CUnitValue is stored on each call. The unit is kept as given, and only unit 2
        // changes the attribute name on export.
        __properties.put(PROP_KEY_before, new CUnitValue(value, unit));
    }

    public final Boolean get_before_autospacing() {
        return (Boolean) getProperty(PROP_KEY_before_autospacing);
    }

    public final void set_before_autospacing(boolean value) {
        __properties.put(PROP_KEY_before_autospacing, Boolean.valueOf(value));
    }

    public final CUnitValue get_after() {
        return (CUnitValue) getProperty(PROP_KEY_after);
    }

    /** @param unit 0 twips, 2 hundredths of a line */
    public final void set_after(int value, int unit) {
        __properties.put(PROP_KEY_after, new CUnitValue(value, unit));
    }

    public final Boolean get_after_autospacing() {
        return (Boolean) getProperty(PROP_KEY_after_autospacing);
    }

    public final void set_after_autospacing(boolean value) {
        __properties.put(PROP_KEY_after_autospacing, Boolean.valueOf(value));
    }

    /**
     * @return the line spacing, null when no line distance is set; a rule that is not set reads
     *         as auto
     */
    public final CLineSpacing get_line() {
        Integer line = (Integer) getProperty(PROP_KEY_line);
        if (line == null) {
            return null;
        }
        Integer rule = get_spacing_line_rule();
        // A rule absent from the table reads as 0 here; the rule key's own default is used only by
        // inheritProperty.
        return new CLineSpacing(line.intValue(), rule == null ? 0 : rule.intValue());
    }

    public final void set_line(int line) {
        // Stores only the distance. The rule is stored separately through set_line_rule and is
        // exported even without a distance.
        __properties.put(PROP_KEY_line, IntegerPool.getInteger(line));
    }

    public final Integer get_spacing_line_rule() {
        return (Integer) getProperty(PROP_KEY_line_rule);
    }

    public final void set_line_rule(int rule) {
        __properties.put(PROP_KEY_line_rule, IntegerPool.getInteger(rule));
    }

    public final CUnitValue get_left() {
        return (CUnitValue) getProperty(PROP_KEY_left);
    }

    /** @param unit 0 twips, 1 hundredths of a character */
    public final void set_left(int value, int unit) {
        __properties.put(PROP_KEY_left, new CUnitValue(value, unit));
    }

    public final CUnitValue get_right() {
        return (CUnitValue) getProperty(PROP_KEY_right);
    }

    public final void set_right(int value, int unit) {
        __properties.put(PROP_KEY_right, new CUnitValue(value, unit));
    }

    /** @return the first line indent; below zero it is a hanging indent */
    public final CUnitValue get_first_line() {
        return (CUnitValue) getProperty(PROP_KEY_first_line);
    }

    public final void set_first_line(int value, int unit) {
        __properties.put(PROP_KEY_first_line, new CUnitValue(value, unit));
    }

    public final Integer get_jc() {
        return (Integer) getProperty(PROP_KEY_jc);
    }

    public final void set_jc(int jc) {
        __properties.put(PROP_KEY_jc, IntegerPool.getInteger(jc));
    }

    public final void set_jc(Integer jc) {
        // The Integer overload lets a caller clear jc with null; the int overload always stores a
        // value.
        putOrRemove(PROP_KEY_jc, jc);
    }

    public final Integer get_textDirection() {
        return (Integer) getProperty(PROP_KEY_textDirection);
    }

    public final void set_textDirection(int textDirection) {
        __properties.put(PROP_KEY_textDirection, IntegerPool.getInteger(textDirection));
    }

    /** @return 0 top, 1 center, 2 baseline, 3 bottom, 4 auto */
    public final Integer get_textAlignment() {
        return (Integer) getProperty(PROP_KEY_textAlignment);
    }

    public final void set_textAlignment(int textAlignment) {
        __properties.put(PROP_KEY_textAlignment, IntegerPool.getInteger(textAlignment));
    }

    public final Integer get_outlineLvl() {
        return (Integer) getProperty(PROP_KEY_outlineLvl);
    }

    public final void set_outlineLvl(int outlineLvl) {
        __properties.put(PROP_KEY_outlineLvl, IntegerPool.getInteger(outlineLvl));
    }

    public final String get_cnfStyle() {
        return (String) getProperty(PROP_KEY_cnfStyle);
    }

    public final void set_cnfStyle(String cnfStyle) {
        putOrRemove(PROP_KEY_cnfStyle, cnfStyle);
    }

    /** @return the run properties of the paragraph mark */
    public final W_rPr get_rPr() {
        return (W_rPr) getProperty(PROP_KEY_rPr);
    }

    public final void set_rPr(W_rPr rPr) {
        putOrRemove(PROP_KEY_rPr, rPr);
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
        // No inheritance and no key default is applied here.
        return __properties.get(key);
    }

    public final boolean containsPropertyIgnoreInheritance(PropertyKey key) {
        // True only for values set on this object itself, never for inherited ones.
        return __properties.containsKey(key);
    }

    /**
     * Sets a value without looking at what is inherited; null removes the value.
     */
    public final void setPropertyIgnoreInheritance(PropertyKey key, Object value) {
        // Goes through putOrRemove, so a null value removes the key instead of reaching the
        // Hashtable, which does not accept null values.
        putOrRemove(key, value);
    }

    public final void removeProperty(PropertyKey key) {
        __properties.remove(key);
    }

    public final int getPropertyCount() {
        // Counts own values only; zero here, with no section, means exportXML writes nothing.
        return __properties.size();
    }

    public final Enumeration<Object> getKeys() {
        return __properties.keys();
    }

    private void putOrRemove(PropertyKey key, Object value) {
        // Hashtable throws NullPointerException on a null value. Mapping null to a removal keeps
        // "never set" and "set to null" as the same state.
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
        // Each own value is compared with what it would inherit, and equal ones are removed, so a
        // later export writes only real overrides. Without any style or list links, every value is
        // compared against the key defaults alone.
        for (Enumeration<Object> keys = __properties.keys(); keys.hasMoreElements();) {
            PropertyKey key = (PropertyKey) keys.nextElement();
            Object value = __properties.get(key);
            if (value != null && inheritProperty(key, value)) {
                __properties.remove(key);
            }
        }
    }

    private boolean inheritProperty(PropertyKey key, Object value) {
        // Reports the value as redundant when it equals the inherited value or, when nothing is
        // inherited, the key's default. For example, jc 0 with no style giving jc falls back to
        // default 0 and is dropped. jc 1 with a style giving 1 is also dropped, while jc 0 with a
        // style giving 1 is kept.
        Object inherited = getInheritedValue(key);
        if (inherited == null) {
            inherited = key.getDefaultValue();
        }
        // A key with a null default and no inherited value is never redundant, so such properties
        // always survive.
        return inherited != null && inherited.equals(value);
    }

    private static void writeOnOff(SimpleXmlSerializer ser, String element, Boolean value) throws IOException {
        // True writes the element with no attribute, false adds w:val="off", and null writes
        // nothing.
        if (value != null) {
            ser.writeStartElement(element);
            if (!value.booleanValue()) {
                ser.writeAttribute("w:val", "off");
            }
            ser.writeEndElement();
        }
    }

    private static void writeValue(SimpleXmlSerializer ser, String element, Object value) throws IOException {
        // String.valueOf gives the text form of the value, whether it is a String or an Integer.
        if (value != null) {
            ser.writeStartElement(element);
            ser.writeAttribute("w:val", String.valueOf(value));
            ser.writeEndElement();
        }
    }

    /**
     * The value these properties would have without their own: from the paragraph style, the
     * style that holds them, the list level, then the table style.
     */
    private Object getInheritedValue(PropertyKey key) {
        // The first non-null hit wins, in this order: the paragraph style and the styles it is
        // based on, then the styles the holding style is based on, then the list level's effective
        // value, then the table style's. If the paragraph style lacks keepNext but its base style
        // sets it, that value is returned before the list level is asked.
        Object value = valueInStyles(pStyleForRTF, key);
        if (value == null && includingStyle != null) {
            value = valueInStyles(includingStyle.basedon, key);
        }
        // The != this checks stop an object linked to itself from recursing through
        // getEffectiveValue without end.
        if (value == null && listStyle_pPr != null && listStyle_pPr != this) {
            value = listStyle_pPr.getEffectiveValue(key);
        }
        if (value == null && tableStyle_pPr != null && tableStyle_pPr != this) {
            value = tableStyle_pPr.getEffectiveValue(key);
        }
        return value;
    }

    private Object getEffectiveValue(PropertyKey key) {
        // Uses the object's own value if set, otherwise its own inherited value, so the list and
        // table pPr objects bring in the styles they are linked to as well.
        Object value = __properties.get(key);
        return value != null ? value : getInheritedValue(key);
    }

    private static Object valueInStyles(W_style style, PropertyKey key) {
        // a style chain is short; the guard only stops a style that is based on itself
        for (int depth = 0; style != null && depth < 64; depth++, style = style.basedon) {
            W_pPr pPr = null;
            if (style instanceof StyleParagraph) {
                pPr = ((StyleParagraph) style)._pPr;
            } else if (style instanceof StyleTable) {
                pPr = ((StyleTable) style)._pPr;
            } else if (style instanceof StyleList) {
                pPr = ((StyleList) style)._pPr;
            }
            if (pPr != null && pPr.__properties.containsKey(key)) {
                return pPr.__properties.get(key);
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object clone() {
        W_pPr clone = new W_pPr();
        // Hashtable.clone copies the mapping but shares the values. Mutable values such as the tab
        // vector or framePr are therefore shared with the original, and changing them through one
        // object changes both. The four inheritance links are copied as references.
        clone.__properties = (Hashtable<Object, Object>) __properties.clone();
        clone.includingStyle = includingStyle;
        clone.pStyleForRTF = pStyleForRTF;
        clone.listStyle_pPr = listStyle_pPr;
        clone.tableStyle_pPr = tableStyle_pPr;
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof W_pPr)) {
            return false;
        }
        // Only the property tables are compared, so two objects with the same own values but
        // different style links are equal; hashCode follows the same rule.
        return __properties.equals(((W_pPr) obj).__properties);
    }

    @Override
    public int hashCode() {
        return __properties.hashCode();
    }
}
