/*
 * Keeps the formatting of one run or style as a map from the PROP_KEY constants to boxed values,
 * and writes it as a single w:rPr element. exportXML visits the properties in a fixed order and
 * leaves out each absent one. Setters that take an object remove the key when given null. Setters
 * that take a primitive always store, so a false or zero still counts as set and is written. The
 * four style links are read only by setAllPropertiesAgain, which compares stored values with what
 * the links would supply; export, equals and hashCode look at the map alone.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IEffectValue;
import com.tf.write.constant.IEmphasisValue;
import com.tf.write.constant.IRunValue;
import com.tf.write.constant.IUnderLineValue;
import com.tf.write.filter.IntegerPool;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.PropertyKey;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.model.struct.AutoableColor;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Run properties (w:rPr), stored sparsely in a Hashtable keyed by PropertyKey: a property is
 * absent until its setter is called, and getters return null for absent keys. Sizes and kerning
 * are in points, position in half points, spacing in twips.
 * <p>
 * A run's properties inherit from its character style (set_rStyleForRTF), the character style
 * that holds them (setIncludingStyle), and the run properties of the paragraph style and table
 * style. setAllPropertiesAgain drops what is inherited anyway.
 */
public class W_rPr implements IXMLExporter, Cloneable {

    /** highlight colors, indexed by highlight code; 0 is none */
    public static final String[] HIGHLIGHT_NAMES = { "none", "black", "blue", "cyan", "green", "magenta", "red",
            "yellow", "white", "dark-blue", "dark-cyan", "dark-green", "dark-magenta", "dark-red", "dark-yellow",
            "dark-gray", "light-gray" };

    /**
     * The second argument of each key is the default that setAllPropertiesAgain compares against
     * when no linked style supplies a value. A key whose default is null, such as rStyle or sz, is
     * dropped only when a style gives an equal value.
     */
    public static final PropertyKey PROP_KEY_b = new PropertyKey("b", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_b_cs = new PropertyKey("b_cs", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_i = new PropertyKey("i", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_i_cs = new PropertyKey("i_cs", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_caps = new PropertyKey("caps", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_smallCaps = new PropertyKey("smallCaps", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_strike = new PropertyKey("strike", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_dstrike = new PropertyKey("dstrike", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_outline = new PropertyKey("outline", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_shadow = new PropertyKey("shadow", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_emboss = new PropertyKey("emboss", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_imprint = new PropertyKey("imprint", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_noProof = new PropertyKey("noProof", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_snapToGrid = new PropertyKey("snapToGrid", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_vanish = new PropertyKey("vanish", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_webHidden = new PropertyKey("webHidden", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_rtl = new PropertyKey("rtl", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_cs = new PropertyKey("cs", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_specVanish = new PropertyKey("specVanish", Boolean.FALSE);
    public static final PropertyKey PROP_KEY_rStyle = new PropertyKey("rStyle", null);
    public static final PropertyKey PROP_KEY_rFonts = new PropertyKey("rFonts", null);
    public static final PropertyKey PROP_KEY_font = new PropertyKey("font", null);
    public static final PropertyKey PROP_KEY_color = new PropertyKey("color", AutoableColor.AUTO);
    public static final PropertyKey PROP_KEY_spacing = new PropertyKey("spacing", IntegerPool.getInteger(0));
    /**
     * A stored w of 100 with nothing inherited equals this default, so setAllPropertiesAgain drops
     * it.
     */
    public static final PropertyKey PROP_KEY_w = new PropertyKey("w", IntegerPool.getInteger(100));
    /**
     * set_kern stores a Float, so a kern of 0 equals this Float default under Float.equals.
     */
    public static final PropertyKey PROP_KEY_kern = new PropertyKey("kern", new Float(0));
    public static final PropertyKey PROP_KEY_position = new PropertyKey("position", IntegerPool.getInteger(0));
    public static final PropertyKey PROP_KEY_sz = new PropertyKey("sz", null);
    public static final PropertyKey PROP_KEY_sz_cs = new PropertyKey("sz_cs", null);
    public static final PropertyKey PROP_KEY_highlight = new PropertyKey("highlight", IntegerPool.getInteger(0));
    public static final PropertyKey PROP_KEY_u = new PropertyKey("u", IntegerPool.getInteger(0));
    public static final PropertyKey PROP_KEY_u_color = new PropertyKey("u_color", null);
    public static final PropertyKey PROP_KEY_effect = new PropertyKey("effect", IntegerPool.getInteger(0));
    public static final PropertyKey PROP_KEY_bdr = new PropertyKey("bdr", null);
    public static final PropertyKey PROP_KEY_shd = new PropertyKey("shd", null);
    public static final PropertyKey PROP_KEY_fitText_val = new PropertyKey("fitText_val", null);
    public static final PropertyKey PROP_KEY_fitText_id = new PropertyKey("fitText_id", null);
    public static final PropertyKey PROP_KEY_vertAlign = new PropertyKey("vertAlign", IntegerPool.getInteger(0));
    public static final PropertyKey PROP_KEY_em = new PropertyKey("em", IntegerPool.getInteger(0));
    public static final PropertyKey PROP_KEY_lang_val = new PropertyKey("lang_val", null);
    public static final PropertyKey PROP_KEY_lang_fareast = new PropertyKey("lang_fareast", null);
    public static final PropertyKey PROP_KEY_lang_bidi = new PropertyKey("lang_bidi", null);
    public static final PropertyKey PROP_KEY_asianLayout = new PropertyKey("asianLayout", null);
    public static final PropertyKey PROP_KEY_annotation_insertion = new PropertyKey("annotation_insertion", null);
    public static final PropertyKey PROP_KEY_annotation_deletion = new PropertyKey("annotation_deletion", null);
    public static final PropertyKey PROP_KEY_annotation_formatting = new PropertyKey("annotation_formatting", null);

    /**
     * Hashtable rejects null values, so setters that accept objects pass null through putOrRemove.
     * As a result, a key is present exactly when getProperty returns non-null.
     */
    private Hashtable<Object, Object> __properties = new Hashtable<Object, Object>();

    /** the character style these properties belong to, if they are a style's */
    private StyleCharacter includingStyle;
    /** the character style of the run */
    private StyleCharacter rStyleForRTF;
    /** run properties of the paragraph style */
    private W_rPr paragraphStyle_rPr;
    /** run properties of the table style */
    private W_rPr tableStyle_rPr;

    // -----------------------------------------------------------------------------------------
    // export
    // -----------------------------------------------------------------------------------------

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException, IOException {
        // An empty map writes nothing at all. A map whose only entries produce no child, such as
        // fitText_id without fitText_val or an out-of-range index, still gives an empty w:rPr
        // element.
        if (__properties.isEmpty()) {
            return;
        }
        ser.writeStartElement("w:rPr");
        // The order of the calls below fixes the order of the child elements in the written XML,
        // so moving a call changes the output.
        write_rStyle(ser);
        W_rFonts rFonts = get_rFonts();
        if (rFonts != null) {
            rFonts.exportXML(doc, ser);
        }
        // wx:font is read straight from the map.
        String font = (String) getProperty(PROP_KEY_font);
        if (font != null) {
            ser.writeStartElement("wx:font");
            ser.writeAttribute("wx:val", font);
            ser.writeEndElement();
        }
        // For each on/off property, absent writes nothing, true writes a bare element and false
        // writes w:val="off". This lets an explicit false override an inherited true in the file.
        write_b(ser);
        write_b_cs(ser);
        write_i(ser);
        write_i_cs(ser);
        write_caps(ser);
        write_smallCaps(ser);
        write_strike(ser);
        write_dstrike(ser);
        write_outline(ser);
        write_shadow(ser);
        write_emboss(ser);
        write_imprint(ser);
        write_noProof(ser);
        write_snapToGrid(ser);
        write_vanish(ser);
        write_webHidden(ser);
        write_color(ser);
        write_spacing(ser);
        write_w(ser);
        write_kern(ser);
        write_position(ser);
        write_sz(ser);
        // sz_cs is stored in points and written in half points, so 10.5 becomes 21.
        if (get_sz_cs() != null) {
            writeValue(ser, "w:sz-cs", String.valueOf(halfPoints(get_sz_cs())));
        }
        Integer highlight = get_highlight();
        // The stored code indexes HIGHLIGHT_NAMES, so 7 writes "yellow". A stored 0 still writes
        // the element, with "none". Codes outside the table are not written.
        if (highlight != null && highlight.intValue() >= 0 && highlight.intValue() < HIGHLIGHT_NAMES.length) {
            writeValue(ser, "w:highlight", HIGHLIGHT_NAMES[highlight.intValue()]);
        }
        Integer u = get_u();
        AutoableColor uColor = get_u_color();
        // The w:u element appears when either the style or the color is set. A color alone gives
        // w:u with only w:color; w:val is added only for an index inside UNDERLINE_NAME.
        if (u != null || uColor != null) {
            ser.writeStartElement("w:u");
            if (u != null && u.intValue() >= 0 && u.intValue() < IUnderLineValue.UNDERLINE_NAME.length) {
                ser.writeAttribute("w:val", IUnderLineValue.UNDERLINE_NAME[u.intValue()]);
            }
            if (uColor != null) {
                ser.writeAttribute("w:color", colorString(uColor));
            }
            ser.writeEndElement();
        }
        Integer effect = get_effect();
        if (effect != null && effect.intValue() >= 0 && effect.intValue() < IEffectValue.EFFECT_NAMES.length) {
            writeValue(ser, "w:effect", IEffectValue.EFFECT_NAMES[effect.intValue()]);
        }
        W_bdr bdr = get_bdr();
        if (bdr != null) {
            bdr.exportXML(doc, ser);
        }
        W_shd shd = get_shd();
        if (shd != null) {
            shd.exportXML(doc, ser);
        }
        write_fitText(ser);
        write_vertAlign(ser);
        write_rtl(ser);
        write_cs(ser);
        write_em(ser);
        // The check uses the stored ids, but each attribute is written only when its getter
        // returns a name.
        if (getProperty(PROP_KEY_lang_val) != null || getProperty(PROP_KEY_lang_fareast) != null
                || getProperty(PROP_KEY_lang_bidi) != null) {
            ser.writeStartElement("w:lang");
            if (get_lang_val() != null) {
                ser.writeAttribute("w:val", get_lang_val());
            }
            if (get_lang_fareast() != null) {
                ser.writeAttribute("w:fareast", get_lang_fareast());
            }
            if (get_lang_bidi() != null) {
                ser.writeAttribute("w:bidi", get_lang_bidi());
            }
            ser.writeEndElement();
        }
        W_asianLayout asianLayout = get_asianLayout();
        if (asianLayout != null) {
            asianLayout.exportXML(doc, ser);
        }
        write_specVanish(ser);
        if (get_annotation_insertion() != null) {
            get_annotation_insertion().exportXML(doc, ser);
        }
        if (get_annotation_deletion() != null) {
            get_annotation_deletion().exportXML(doc, ser);
        }
        if (get_annotation_formatting() != null) {
            get_annotation_formatting().exportXML(doc, ser);
        }
        // Closes w:rPr after the three revision annotations, each of which writes itself.
        ser.writeEndElement();
    }

    private static int halfPoints(Float points) {
        // Math.round rounds halves up, so 10.25 pt becomes 20.5 and then 21, and 9.74 pt becomes
        // 19.48 and then 19.
        return Math.round(points.floatValue() * 2f);
    }

    private static String colorString(AutoableColor color) {
        // An automatic color is written as the literal "auto" instead of an RGB string.
        return color.isAuto() ? "auto" : color.toRGBString();
    }

    /**
     * An absent style id writes nothing, because writeValue skips null.
     */
    public final void write_rStyle(SimpleXmlSerializer ser) throws IOException {
        writeValue(ser, "w:rStyle", get_rStyle());
    }

    public final void write_color(SimpleXmlSerializer ser) throws IOException {
        AutoableColor color = get_color();
        if (color != null) {
            writeValue(ser, "w:color", colorString(color));
        }
    }

    /**
     * Kern is stored in whole points and written in half points, so 12 becomes 24.
     */
    public final void write_kern(SimpleXmlSerializer ser) throws IOException {
        if (get_kern() != null) {
            writeValue(ser, "w:kern", String.valueOf(halfPoints(get_kern())));
        }
    }

    public final void write_sz(SimpleXmlSerializer ser) throws IOException {
        if (get_sz() != null) {
            writeValue(ser, "w:sz", String.valueOf(halfPoints(get_sz())));
        }
    }

    /**
     * The id is written only together with a value; an id alone produces nothing.
     */
    public final void write_fitText(SimpleXmlSerializer ser) throws IOException {
        if (get_fitText_val() != null) {
            ser.writeStartElement("w:fitText");
            ser.writeAttribute("w:val", String.valueOf(get_fitText_val()));
            if (get_fitText_id() != null) {
                ser.writeAttribute("w:id", String.valueOf(get_fitText_id()));
            }
            ser.writeEndElement();
        }
    }

    public final void write_vertAlign(SimpleXmlSerializer ser) throws IOException {
        Integer v = get_vertAlign();
        // Codes outside VERTALIGN_NAME stay stored but are not exported.
        if (v != null && v.intValue() >= 0 && v.intValue() < IRunValue.VERTALIGN_NAME.length) {
            writeValue(ser, "w:vertAlign", IRunValue.VERTALIGN_NAME[v.intValue()]);
        }
    }

    public final void write_em(SimpleXmlSerializer ser) throws IOException {
        Integer v = get_em();
        if (v != null && v.intValue() >= 0 && v.intValue() < IEmphasisValue.EMPHASIS_NAME.length) {
            writeValue(ser, "w:em", IEmphasisValue.EMPHASIS_NAME[v.intValue()]);
        }
    }

    // -----------------------------------------------------------------------------------------
    // properties
    // -----------------------------------------------------------------------------------------

    public final Boolean get_b() {
        return (Boolean) getProperty(PROP_KEY_b);
    }

    /**
     * A primitive setter cannot clear its key. Use removeProperty to go back to absent.
     */
    public final void set_b(boolean value) {
        __properties.put(PROP_KEY_b, Boolean.valueOf(value));
    }

    public final void write_b(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:b", get_b());
    }

    public final Boolean get_b_cs() {
        return (Boolean) getProperty(PROP_KEY_b_cs);
    }

    public final void set_b_cs(boolean value) {
        __properties.put(PROP_KEY_b_cs, Boolean.valueOf(value));
    }

    public final void write_b_cs(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:b-cs", get_b_cs());
    }

    public final Boolean get_i() {
        return (Boolean) getProperty(PROP_KEY_i);
    }

    public final void set_i(boolean value) {
        __properties.put(PROP_KEY_i, Boolean.valueOf(value));
    }

    public final void write_i(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:i", get_i());
    }

    public final Boolean get_i_cs() {
        return (Boolean) getProperty(PROP_KEY_i_cs);
    }

    public final void set_i_cs(boolean value) {
        __properties.put(PROP_KEY_i_cs, Boolean.valueOf(value));
    }

    public final void write_i_cs(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:i-cs", get_i_cs());
    }

    public final Boolean get_caps() {
        return (Boolean) getProperty(PROP_KEY_caps);
    }

    public final void set_caps(boolean value) {
        __properties.put(PROP_KEY_caps, Boolean.valueOf(value));
    }

    public final void write_caps(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:caps", get_caps());
    }

    public final Boolean get_smallCaps() {
        return (Boolean) getProperty(PROP_KEY_smallCaps);
    }

    public final void set_smallCaps(boolean value) {
        __properties.put(PROP_KEY_smallCaps, Boolean.valueOf(value));
    }

    public final void write_smallCaps(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:smallCaps", get_smallCaps());
    }

    public final Boolean get_strike() {
        return (Boolean) getProperty(PROP_KEY_strike);
    }

    public final void set_strike(boolean value) {
        __properties.put(PROP_KEY_strike, Boolean.valueOf(value));
    }

    public final void write_strike(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:strike", get_strike());
    }

    public final Boolean get_dstrike() {
        return (Boolean) getProperty(PROP_KEY_dstrike);
    }

    public final void set_dstrike(boolean value) {
        __properties.put(PROP_KEY_dstrike, Boolean.valueOf(value));
    }

    public final void write_dstrike(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:dstrike", get_dstrike());
    }

    public final Boolean get_outline() {
        return (Boolean) getProperty(PROP_KEY_outline);
    }

    public final void set_outline(boolean value) {
        __properties.put(PROP_KEY_outline, Boolean.valueOf(value));
    }

    public final void write_outline(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:outline", get_outline());
    }

    public final Boolean get_shadow() {
        return (Boolean) getProperty(PROP_KEY_shadow);
    }

    public final void set_shadow(boolean value) {
        __properties.put(PROP_KEY_shadow, Boolean.valueOf(value));
    }

    public final void write_shadow(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:shadow", get_shadow());
    }

    public final Boolean get_emboss() {
        return (Boolean) getProperty(PROP_KEY_emboss);
    }

    public final void set_emboss(boolean value) {
        __properties.put(PROP_KEY_emboss, Boolean.valueOf(value));
    }

    public final void write_emboss(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:emboss", get_emboss());
    }

    public final Boolean get_imprint() {
        return (Boolean) getProperty(PROP_KEY_imprint);
    }

    public final void set_imprint(boolean value) {
        __properties.put(PROP_KEY_imprint, Boolean.valueOf(value));
    }

    public final void write_imprint(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:imprint", get_imprint());
    }

    public final Boolean get_noProof() {
        return (Boolean) getProperty(PROP_KEY_noProof);
    }

    public final void set_noProof(boolean value) {
        __properties.put(PROP_KEY_noProof, Boolean.valueOf(value));
    }

    public final void write_noProof(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:noProof", get_noProof());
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

    public final Boolean get_vanish() {
        return (Boolean) getProperty(PROP_KEY_vanish);
    }

    public final void set_vanish(boolean value) {
        __properties.put(PROP_KEY_vanish, Boolean.valueOf(value));
    }

    public final void write_vanish(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:vanish", get_vanish());
    }

    public final Boolean get_webHidden() {
        return (Boolean) getProperty(PROP_KEY_webHidden);
    }

    public final void set_webHidden(boolean value) {
        __properties.put(PROP_KEY_webHidden, Boolean.valueOf(value));
    }

    public final void write_webHidden(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:webHidden", get_webHidden());
    }

    public final Boolean get_rtl() {
        return (Boolean) getProperty(PROP_KEY_rtl);
    }

    public final void set_rtl(boolean value) {
        __properties.put(PROP_KEY_rtl, Boolean.valueOf(value));
    }

    public final void write_rtl(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:rtl", get_rtl());
    }

    public final Boolean get_cs() {
        return (Boolean) getProperty(PROP_KEY_cs);
    }

    public final void set_cs(boolean value) {
        __properties.put(PROP_KEY_cs, Boolean.valueOf(value));
    }

    public final void write_cs(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:cs", get_cs());
    }

    public final Boolean get_specVanish() {
        return (Boolean) getProperty(PROP_KEY_specVanish);
    }

    public final void set_specVanish(boolean value) {
        __properties.put(PROP_KEY_specVanish, Boolean.valueOf(value));
    }

    public final void write_specVanish(SimpleXmlSerializer ser) throws IOException {
        writeOnOff(ser, "w:specVanish", get_specVanish());
    }

    public final Integer get_spacing() {
        return (Integer) getProperty(PROP_KEY_spacing);
    }

    public final void set_spacing(int value) {
        __properties.put(PROP_KEY_spacing, IntegerPool.getInteger(value));
    }

    public final void write_spacing(SimpleXmlSerializer ser) throws IOException {
        // Spacing is written as the stored integer, with no unit conversion.
        writeValue(ser, "w:spacing", get_spacing());
    }

    public final Integer get_w() {
        return (Integer) getProperty(PROP_KEY_w);
    }

    public final void set_w(int value) {
        __properties.put(PROP_KEY_w, IntegerPool.getInteger(value));
    }

    public final void write_w(SimpleXmlSerializer ser) throws IOException {
        writeValue(ser, "w:w", get_w());
    }

    public final Integer get_position() {
        return (Integer) getProperty(PROP_KEY_position);
    }

    public final void set_position(int value) {
        __properties.put(PROP_KEY_position, IntegerPool.getInteger(value));
    }

    public final void write_position(SimpleXmlSerializer ser) throws IOException {
        writeValue(ser, "w:position", get_position());
    }

    public final String get_rStyle() {
        return (String) getProperty(PROP_KEY_rStyle);
    }

    public final void set_rStyle(String value) {
        // null removes the style id instead of storing it.
        putOrRemove(PROP_KEY_rStyle, value);
    }

    /**
     * Sets the character style the run inherits from.
     */
    public final void set_rStyleForRTF(StyleCharacter style) {
        // Only setAllPropertiesAgain reads this link. Its whole basedon chain is searched before
        // any other link.
        rStyleForRTF = style;
    }

    public final void setIncludingStyle(StyleCharacter style) {
        // The inheritance search starts at this style's basedon parent, so the including style's
        // own properties are not consulted.
        includingStyle = style;
    }

    public final void setParagraphStyle_rPr(W_rPr rPr) {
        // Both this rPr's own values and the values it inherits count. A link to this same object
        // is ignored during the search.
        paragraphStyle_rPr = rPr;
    }

    public final void setTableStyle_rPr(W_rPr rPr) {
        tableStyle_rPr = rPr;
    }

    public final W_rFonts get_rFonts() {
        return (W_rFonts) getProperty(PROP_KEY_rFonts);
    }

    public final void set_rFonts(W_rFonts rFonts) {
        putOrRemove(PROP_KEY_rFonts, rFonts);
    }

    /**
     * Creates rFonts on the first font setter call and stores it. After any set_rFonts_* call the
     * key is present, and exportXML no longer returns early.
     */
    private W_rFonts makeRFonts() {
        W_rFonts rFonts = get_rFonts();
        if (rFonts == null) {
            rFonts = new W_rFonts();
            __properties.put(PROP_KEY_rFonts, rFonts);
        }
        return rFonts;
    }

    public final String get_rFonts_ascii() {
        // Returns null when no rFonts object exists, rather than creating one.
        return get_rFonts() == null ? null : get_rFonts().ascii;
    }

    public final String get_rFonts_fareast() {
        return get_rFonts() == null ? null : get_rFonts().fareast;
    }

    public final String get_rFonts_h_ansi() {
        return get_rFonts() == null ? null : get_rFonts().h_ansi;
    }

    public final String get_rFonts_cs() {
        return get_rFonts() == null ? null : get_rFonts().cs;
    }

    public final void set_rFonts_ascii(String name) {
        makeRFonts().set_ascii(name);
    }

    public final void set_rFonts_fareast(String name) {
        makeRFonts().set_fareast(name);
    }

    public final void set_rFonts_h_ansi(String name) {
        makeRFonts().set_h_ansi(name);
    }

    public final void set_rFonts_cs(String name) {
        makeRFonts().set_cs(name);
    }

    public final void set_rFonts_hint(String hint) {
        makeRFonts().set_hint(hint);
    }

    /**
     * Sets the font the text is shown in (wx:font), a hint for readers that do not pick a font
     * from rFonts themselves.
     */
    public final void set_font(String name) {
        putOrRemove(PROP_KEY_font, name);
    }

    public final AutoableColor get_color() {
        return (AutoableColor) getProperty(PROP_KEY_color);
    }

    public final void set_color(AutoableColor color) {
        putOrRemove(PROP_KEY_color, color);
    }

    public final Float get_kern() {
        return (Float) getProperty(PROP_KEY_kern);
    }

    public final void set_kern(int points) {
        // Whole points are stored as a Float so that get_kern and halfPoints handle them the same
        // way as sz.
        __properties.put(PROP_KEY_kern, new Float(points));
    }

    public final void set_kern(long points) {
        __properties.put(PROP_KEY_kern, new Float(points));
    }

    public final Float get_sz() {
        return (Float) getProperty(PROP_KEY_sz);
    }

    public final void set_sz(float points) {
        // A float size keeps fractions, so 10.5 pt exports as 21 half points.
        __properties.put(PROP_KEY_sz, new Float(points));
    }

    public final Float get_sz_cs() {
        return (Float) getProperty(PROP_KEY_sz_cs);
    }

    public final void set_sz_cs(float points) {
        __properties.put(PROP_KEY_sz_cs, new Float(points));
    }

    public final Integer get_highlight() {
        return (Integer) getProperty(PROP_KEY_highlight);
    }

    public final void set_highlight(int index) {
        // The index is stored unchecked; an index outside HIGHLIGHT_NAMES is kept but never
        // exported.
        __properties.put(PROP_KEY_highlight, IntegerPool.getInteger(index));
    }

    public final Integer get_u() {
        return (Integer) getProperty(PROP_KEY_u);
    }

    public final void set_u(int u) {
        // The index points into IUnderLineValue.UNDERLINE_NAME when exported; an out-of-range
        // index is dropped on export.
        __properties.put(PROP_KEY_u, IntegerPool.getInteger(u));
    }

    public final AutoableColor get_u_color() {
        return (AutoableColor) getProperty(PROP_KEY_u_color);
    }

    public final void set_u_color(AutoableColor color) {
        putOrRemove(PROP_KEY_u_color, color);
    }

    public final Integer get_effect() {
        return (Integer) getProperty(PROP_KEY_effect);
    }

    public final void set_effect(int effect) {
        __properties.put(PROP_KEY_effect, IntegerPool.getInteger(effect));
    }

    public final W_bdr get_bdr() {
        return (W_bdr) getProperty(PROP_KEY_bdr);
    }

    public final void set_bdr(W_bdr bdr) {
        putOrRemove(PROP_KEY_bdr, bdr);
    }

    public final W_shd get_shd() {
        return (W_shd) getProperty(PROP_KEY_shd);
    }

    public final void set_shd(W_shd shd) {
        putOrRemove(PROP_KEY_shd, shd);
    }

    public final Integer get_fitText_val() {
        return (Integer) getProperty(PROP_KEY_fitText_val);
    }

    public final void set_fitText_val(int val) {
        __properties.put(PROP_KEY_fitText_val, IntegerPool.getInteger(val));
    }

    public final Integer get_fitText_id() {
        return (Integer) getProperty(PROP_KEY_fitText_id);
    }

    public final void set_fitText_id(int id) {
        __properties.put(PROP_KEY_fitText_id, IntegerPool.getInteger(id));
    }

    public final Integer get_vertAlign() {
        return (Integer) getProperty(PROP_KEY_vertAlign);
    }

    public final void set_vertAlign(int vertAlign) {
        __properties.put(PROP_KEY_vertAlign, IntegerPool.getInteger(vertAlign));
    }

    public final Integer get_em() {
        return (Integer) getProperty(PROP_KEY_em);
    }

    public final void set_em(int em) {
        __properties.put(PROP_KEY_em, IntegerPool.getInteger(em));
    }

    /** @return the name of the language, as in "EN-US" */
    public final String get_lang_val() {
        return langName(PROP_KEY_lang_val);
    }

    public final String get_lang_fareast() {
        return langName(PROP_KEY_lang_fareast);
    }

    public final String get_lang_bidi() {
        return langName(PROP_KEY_lang_bidi);
    }

    private String langName(PropertyKey key) {
        // The numeric id is kept in the map and turned into a name by HLangCode on every read.
        Integer id = (Integer) getProperty(key);
        return id == null ? null : HLangCode.getLang(id.intValue());
    }

    /** @param langId a language id, as 0x0409 for English (US) */
    public final void set_lang_val(int langId) {
        // The id is stored as given; its name is looked up only when read or exported.
        __properties.put(PROP_KEY_lang_val, IntegerPool.getInteger(langId));
    }

    public final void set_lang_fareast(int langId) {
        __properties.put(PROP_KEY_lang_fareast, IntegerPool.getInteger(langId));
    }

    public final void set_lang_bidi(int langId) {
        __properties.put(PROP_KEY_lang_bidi, IntegerPool.getInteger(langId));
    }

    public final W_asianLayout get_asianLayout() {
        return (W_asianLayout) getProperty(PROP_KEY_asianLayout);
    }

    public final AML_annotation get_annotation_insertion() {
        return (AML_annotation) getProperty(PROP_KEY_annotation_insertion);
    }

    public final void set_annotation_insertion(AML_annotation annotation) {
        putOrRemove(PROP_KEY_annotation_insertion, annotation);
    }

    public final AML_annotation get_annotation_deletion() {
        return (AML_annotation) getProperty(PROP_KEY_annotation_deletion);
    }

    public final void set_annotation_deletion(AML_annotation annotation) {
        putOrRemove(PROP_KEY_annotation_deletion, annotation);
    }

    public final AML_annotation get_annotation_formatting() {
        return (AML_annotation) getProperty(PROP_KEY_annotation_formatting);
    }

    public final void set_annotation_formatting(AML_annotation annotation) {
        putOrRemove(PROP_KEY_annotation_formatting, annotation);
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
     * Gives the same answer as getProperty(key) != null, because the map never holds null.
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
        // Makes the key absent again. This is the only way to clear a property set through a
        // primitive setter.
        __properties.remove(key);
    }

    public final int getPropertyCount() {
        return __properties.size();
    }

    public final Enumeration<Object> getKeys() {
        return __properties.keys();
    }

    private void putOrRemove(PropertyKey key, Object value) {
        // A null value is removed rather than stored, because Hashtable.put throws
        // NullPointerException on null.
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
        // For example, b=false with no linked style setting b meets the default FALSE and is
        // removed. b=false under a character style with b=true differs from the inherited value
        // and stays as an override.
        for (Enumeration<Object> keys = __properties.keys(); keys.hasMoreElements();) {
            PropertyKey key = (PropertyKey) keys.nextElement();
            Object value = __properties.get(key);
            if (value != null && inheritProperty(key, value)) {
                __properties.remove(key);
            }
        }
    }

    private boolean inheritProperty(PropertyKey key, Object value) {
        // Values from the linked styles win over the key's default. The default is used only when
        // none of the links has the key.
        Object inherited = getInheritedValue(key);
        if (inherited == null) {
            inherited = key.getDefaultValue();
        }
        // A null default with nothing inherited never matches, so the value is kept.
        return inherited != null && inherited.equals(value);
    }

    private static void writeOnOff(SimpleXmlSerializer ser, String element, Boolean value) throws IOException {
        if (value != null) {
            ser.writeStartElement(element);
            // true is written as a bare element and false as w:val="off".
            if (!value.booleanValue()) {
                ser.writeAttribute("w:val", "off");
            }
            ser.writeEndElement();
        }
    }

    private static void writeValue(SimpleXmlSerializer ser, String element, Object value) throws IOException {
        // Writes nothing for a null value, which lets callers pass getter results without checking
        // them first.
        if (value != null) {
            ser.writeStartElement(element);
            ser.writeAttribute("w:val", String.valueOf(value));
            ser.writeEndElement();
        }
    }

    /**
     * The value this object would have without its own: from its character style, the style
     * that holds it, then the paragraph style and the table style.
     */
    private Object getInheritedValue(PropertyKey key) {
        // The order is: the run's character style chain, then the including style's parent chain,
        // then the paragraph style, then the table style. The first non-null value wins.
        Object value = valueInStyles(rStyleForRTF, key);
        if (value == null && includingStyle != null) {
            value = valueInStyles(includingStyle.basedon, key);
        }
        // The != this guards stop an object from finding its own values as inherited. Without
        // them, every value it holds would match and be dropped.
        if (value == null && paragraphStyle_rPr != null && paragraphStyle_rPr != this) {
            value = paragraphStyle_rPr.getEffectiveValue(key);
        }
        if (value == null && tableStyle_rPr != null && tableStyle_rPr != this) {
            value = tableStyle_rPr.getEffectiveValue(key);
        }
        return value;
    }

    /**
     * Returns this object's own value first and falls back to its links. A paragraph style's rPr
     * therefore answers with its own setting before what it inherits.
     */
    private Object getEffectiveValue(PropertyKey key) {
        Object value = __properties.get(key);
        return value != null ? value : getInheritedValue(key);
    }

    private static Object valueInStyles(W_style style, PropertyKey key) {
        // a style chain is short; the guard only stops a style that is based on itself
        for (int depth = 0; style != null && depth < 64; depth++, style = style.basedon) {
            W_rPr rPr = null;
            if (style instanceof StyleCharacter) {
                rPr = ((StyleCharacter) style)._rPr;
            } else if (style instanceof StyleParagraph) {
                rPr = ((StyleParagraph) style)._rPr;
            } else if (style instanceof StyleTable) {
                rPr = ((StyleTable) style)._rPr;
            }
            if (rPr != null && rPr.__properties.containsKey(key)) {
                return rPr.__properties.get(key);
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object clone() {
        W_rPr clone = new W_rPr();
        // Hashtable.clone copies only the map, so without the next steps the two objects would
        // share every value object.
        clone.__properties = (Hashtable<Object, Object>) __properties.clone();
        if (get_rFonts() != null) {
            // rFonts and shd are replaced by their own clones, so editing them through the clone
            // leaves the original alone. bdr, colors, asianLayout and annotations stay shared.
            clone.__properties.put(PROP_KEY_rFonts, get_rFonts().clone());
        }
        if (get_shd() != null) {
            clone.__properties.put(PROP_KEY_shd, get_shd().clone());
        }
        // The style links are shared references, not copies.
        clone.includingStyle = includingStyle;
        clone.rStyleForRTF = rStyleForRTF;
        clone.paragraphStyle_rPr = paragraphStyle_rPr;
        clone.tableStyle_rPr = tableStyle_rPr;
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        // Two objects with equal maps are equal even when their style links differ. Values are
        // compared with their own equals.
        if (!(obj instanceof W_rPr)) {
            return false;
        }
        return __properties.equals(((W_rPr) obj).__properties);
    }

    @Override
    public int hashCode() {
        // Built from the map alone, matching equals.
        return __properties.hashCode();
    }
}
