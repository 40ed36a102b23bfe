/*
 * Models one border side and writes it in two ways. exportXML writes a whole element with
 * WordprocessingML 2003 attribute names through writeProperties, while each write_* method adds
 * one namespaced Office Open XML attribute to an element the caller has already opened. Both paths
 * share the helpers that turn the style value into a name, the point width into eighths of a point
 * and the color into a string. getStyleIndex turns style names back into values. isGraphicalBorder
 * tells which values are art borders. The setters only store values, and clone, equals and
 * hashCode work on the seven value fields.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.XColorTable;
import com.tf.write.model.struct.AutoableColor;

import java.io.IOException;

/**
 * One side of a border (top, left, bottom, right, insideH, ...), written as the element named by
 * the side. _val is the border style: 0 none, 1 single up to 25 inset for line borders, 26 to 189
 * the art borders, and NIL for no border at all. _sz is the width in points, _space the distance
 * from the text in points.
 */
public class BorderSide implements IXMLExporter, Cloneable {

    /**
     * Namespace of the Office Open XML main schema, used by the write_* methods only.
     */
    private static final String W_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    /** style value of "nil": no border, not even an inherited one */
    public static final int NIL = 66535;

    /** first style value of the art (picture) borders */
    private static final int FIRST_ART_BORDER = 26;

    /** the style names, indexed by style value */
    private static final String[] STYLE_NAMES = {
            "none", "single", "thick", "double", "dotted", "dashed", "dot-dash", "dot-dot-dash", "triple",
            "thin-thick-small-gap", "thick-thin-small-gap", "thin-thick-thin-small-gap",
            "thin-thick-medium-gap", "thick-thin-medium-gap", "thin-thick-thin-medium-gap",
            "thin-thick-large-gap", "thick-thin-large-gap", "thin-thick-thin-large-gap", "wave",
            "double-wave", "dash-small-gap", "dash-dot-stroked", "three-demboss", "three-dengrave", "outset",
            "inset", "apples", "arched-scallops", "baby-pacifier", "baby-rattle", "balloons-3-colors",
            "balloons-hot-air", "basic-black-dashes", "basic-black-dots", "basic-black-squares",
            "basic-thin-lines", "basic-white-dashes", "basic-white-dots", "basic-white-squares",
            "basic-wide-inline", "basic-wide-midline", "basic-wide-outline", "bats", "birds", "birds-flight",
            "cabins", "cake-slice", "candy-corn", "celtic-knotwork", "certificate-banner", "chain-link",
            "champagne-bottle", "checked-bar-black", "checked-bar-color", "checkered", "christmas-tree",
            "circles-lines", "circles-rectangles", "classical-wave", "clocks", "compass", "confetti",
            "confetti-grays", "confetti-outline", "confetti-streamers", "confetti-white", "corner-triangles",
            "coupon-cutout-dashes", "coupon-cutout-dots", "crazy-maze", "creatures-butterfly",
            "creatures-fish", "creatures-insects", "creatures-lady-bug", "cross-stitch", "cup", "deco-arch",
            "deco-arch-color", "deco-blocks", "diamonds-gray", "double-d", "double-diamonds", "earth-1",
            "earth-2", "eclipsing-squares-1", "eclipsing-squares-2", "eggs-black", "fans", "film",
            "firecrackers", "flowers-block-print", "flowers-daisies", "flowers-modern-1", "flowers-modern-2",
            "flowers-pansy", "flowers-red-rose", "flowers-roses", "flowers-teacup", "flowers-tiny", "gems",
            "gingerbread-man", "gradient", "handmade-1", "handmade-2", "heart-balloon", "heart-gray",
            "hearts", "heebie-jeebies", "holly", "house-funky", "hypnotic", "ice-cream-cones", "light-bulb",
            "lightning-1", "lightning-2", "map-pins", "maple-leaf", "maple-muffins", "marquee",
            "marquee-toothed", "moons", "mosaic", "music-notes", "northwest", "ovals", "packages",
            "palms-black", "palms-color", "paper-clips", "papyrus", "party-favor", "party-glass", "pencils",
            "people", "people-waving", "people-hats", "poinsettias", "postage-stamp", "pumpkin-1",
            "push-pin-note-2", "push-pin-note-1", "pyramids", "pyramids-above", "quadrants", "rings",
            "safari", "sawtooth", "sawtooth-gray", "scared-cat", "seattle", "shadowed-squares",
            "sharks-teeth", "shorebird-tracks", "skyrocket", "snowflake-fancy", "snowflakes", "sombrero",
            "southwest", "stars", "stars-top", "stars-3d", "stars-black", "stars-shadowed", "sun",
            "swirligig", "torn-paper", "torn-paper-black", "trees", "triangle-party", "triangles",
            "tribal-1", "tribal-2", "tribal-3", "tribal-4", "tribal-5", "tribal-6", "twisted-lines-1",
            "twisted-lines-2", "vine", "waveline", "weaving-angles", "weaving-braid", "weaving-ribbon",
            "weaving-strips", "white-flowers", "woodwork", "x-illusions", "zany-triangles", "zig-zag",
            "zig-zag-stitch"
    };

    /** element name of the side */
    protected String __side;

    protected int _val = 0;
    /**
     * Width in points; it is written as whole eighths of a point.
     */
    protected double _sz = 0;
    protected AutoableColor _color = AutoableColor.AUTO;
    protected int _space = 0;
    protected boolean _shadow = false;
    protected boolean _frame = false;
    /**
     * Written only when positive, and only by the 2003 path.
     */
    protected int _bdrwidth = 0;

    public BorderSide(String aSide) {
        __side = aSide;
    }

    /**
     * @return the style value of the name, NIL for "nil", 0 (none) for a name not known
     */
    public static int getStyleIndex(String name) {
        // A null name is treated like an unknown name.
        if (name == null) {
            return 0;
        }
        // "nil" is not in STYLE_NAMES, so it is checked before the search.
        if (name.equals("nil")) {
            return NIL;
        }
        // Linear search, so the first matching index is returned.
        for (int i = 0; i < STYLE_NAMES.length; i++) {
            if (STYLE_NAMES[i].equals(name)) {
                return i;
            }
        }
        // An unknown name falls back to 0 (none) rather than failing.
        return 0;
    }

    /**
     * @return true for the art borders, whose width is given in points rather than eighths
     */
    public static boolean isGraphicalBorder(int val) {
        // Values from 26 up to the last index of STYLE_NAMES count as art borders, so NIL,
        // negative values and out-of-range values all give false.
        return val >= FIRST_ART_BORDER && val < STYLE_NAMES.length;
    }

    public void exportXML(W_wordDocument document, SimpleXmlSerializer serializer) throws IOException {
        serializer.writeStartElement("w:" + __side);
        writeProperties(serializer);
        serializer.writeEndElement();
    }

    /**
     * Writes the attributes of the side (WordprocessingML 2003 names).
     */
    protected final void writeProperties(SimpleXmlSerializer serializer) throws IOException {
        // w:val is always written first. For NIL it is the only attribute, because the return
        // below skips the rest.
        serializer.writeAttribute("w:val", getStyleName());
        if (_val == NIL) {
            return;
        }
        // For example, _sz 0.75 is written as w:sz="6".
        serializer.writeAttribute("w:sz", String.valueOf(getSizeInEighths()));
        // The wx prefix marks an auxiliary attribute, so it is left out when there is no width to
        // report.
        if (_bdrwidth > 0) {
            serializer.writeAttribute("wx:bdrwidth", String.valueOf(_bdrwidth));
        }
        serializer.writeAttribute("w:space", String.valueOf(_space));
        // A null or auto color gives "auto". Otherwise the color's RGB string is written.
        serializer.writeAttribute("w:color", colorString());
        if (_shadow) {
            serializer.writeAttribute("w:shadow", "on");
        }
        if (_frame) {
            serializer.writeAttribute("w:frame", "on");
        }
    }

    private String getStyleName() {
        // Values inside the table map directly to their name, for example 3 to "double".
        if (_val >= 0 && _val < STYLE_NAMES.length) {
            return STYLE_NAMES[_val];
        }
        // Only NIL maps to "nil". Any other value outside the table, such as -1 or 200, is written
        // as "single".
        return _val == NIL ? "nil" : STYLE_NAMES[1];
    }

    private int getSizeInEighths() {
        // The value is rounded, not truncated. For example, 0.3 points gives 2.4 eighths, which
        // becomes 2, and 0.32 gives 2.56, which becomes 3.
        return (int) Math.round(_sz * 8);
    }

    private String colorString() {
        if (_color == null || _color.isAuto()) {
            return "auto";
        }
        return _color.toRGBString();
    }

    // --- attributes of an Office Open XML border, written on an element opened by the caller

    public final void write_color(SimpleXmlSerializer out) throws IOException {
        // A null color writes no attribute here, while the 2003 path writes "auto" for it.
        if (_color != null) {
            out.writeAttribute(W_NS, "color", colorString());
        }
    }

    public final void write_space(SimpleXmlSerializer out) throws IOException {
        // Space is written as the stored integer with no unit conversion, unlike sz.
        out.writeAttribute(W_NS, "space", String.valueOf(_space));
    }

    public final void write_sz(SimpleXmlSerializer out) throws IOException {
        out.writeAttribute(W_NS, "sz", String.valueOf(getSizeInEighths()));
    }

    /**
     * Shadow and frame use "1" here but "on" in the 2003 path. When false, neither path writes the
     * attribute at all.
     */
    public final void write_shadow(SimpleXmlSerializer out) throws IOException {
        if (_shadow) {
            out.writeAttribute(W_NS, "shadow", "1");
        }
    }

    public final void write_frame(SimpleXmlSerializer out) throws IOException {
        if (_frame) {
            out.writeAttribute(W_NS, "frame", "1");
        }
    }

    public final int get_val() {
        return _val;
    }

    public final void set_val(int val) {
        _val = val;
    }

    public final double get_sz() {
        return _sz;
    }

    public final void set_sz(double sz) {
        _sz = sz;
    }

    public final AutoableColor get_color() {
        return _color;
    }

    public final void set_color(AutoableColor color) {
        // The color is not stored as given but as XColorTable.getXColorInstance returns it.
        _color = XColorTable.getXColorInstance(color);
    }

    public final int get_space() {
        return _space;
    }

    public final void set_space(int space) {
        _space = space;
    }

    public final boolean get_shadow() {
        return _shadow;
    }

    public final void set_shadow(boolean shadow) {
        _shadow = shadow;
    }

    public final boolean get_frame() {
        return _frame;
    }

    public final void set_frame(boolean frame) {
        _frame = frame;
    }

    public final int get_bdrwidth() {
        return _bdrwidth;
    }

    public final void set_bdrwidth(int bdrwidth) {
        _bdrwidth = bdrwidth;
    }

    @Override
    public Object clone() {
        // The side name is passed to the new object and the seven value fields are copied by
        // assignment.
        BorderSide clone = new BorderSide(__side);
        clone._val = _val;
        clone._sz = _sz;
        // The copy shares the same AutoableColor object as this side.
        clone._color = _color;
        clone._space = _space;
        clone._shadow = _shadow;
        clone._frame = _frame;
        clone._bdrwidth = _bdrwidth;
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        // The side name is not compared, so a top and a left side with identical values are equal.
        if (!(obj instanceof BorderSide)) {
            return false;
        }
        BorderSide other = (BorderSide) obj;
        // Width is compared as an exact double, so 0.5 and 0.5000001 are different.
        return _val == other._val && _sz == other._sz && _space == other._space && _shadow == other._shadow
                && _frame == other._frame && _bdrwidth == other._bdrwidth
                && (_color == null ? other._color == null : _color.equals(other._color));
    }

    @Override
    public int hashCode() {
        // Uses only _val, _sz and _space, all of which equals compares, so equal sides get equal
        // hashes. For example, _val 1, _sz 0.5 and _space 4 give 31 + 4 * 7 + 4 = 63.
        return _val * 31 + (int) (_sz * 8) * 7 + _space;
    }
}
