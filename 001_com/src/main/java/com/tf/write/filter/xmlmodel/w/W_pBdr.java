/*
 * Extends the inherited four-sided border set with optional between and bar sides and writes all
 * of them inside one w:pBdr element, inherited sides first. Bits 0x10 and 0x20 of the inherited
 * __flag record whether the between and bar sides exist. The make methods create each side lazily
 * and then keep returning the same object. setAllSameVal, clone and equals handle the extra sides
 * alongside the inherited ones.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;

import java.io.IOException;

/**
 * 
 * <pre>pBdr
 * 
 *       This element specifies a set of borders (left, right, before, after,
 *       between, and bar).
 * </pre>
 * type : CT_PBdr<br>
 */
public class W_pBdr extends Borders implements Cloneable {

    protected BorderSide __between_bdr = null;

    protected BorderSide __bar_bdr = null;

    public final BorderSide makeBetweenBorder() {
        // The first call sets the bit and creates the side. Later calls return the existing
        // object, so settings already made on it survive.
        if ((__flag & 0x10) == 0) {
            __flag |= 0x10;
            __between_bdr = new BorderSide("between");
        }

        return __between_bdr;
    }

    public final BorderSide makeBarBorder() {
        if ((__flag & 0x20) == 0) {
            __flag |= 0x20;
            __bar_bdr = new BorderSide("bar");
        }

        return __bar_bdr;
    }

    public final void makeAllBorders() {
        super.makeAllBorders();
        makeBetweenBorder();
        makeBarBorder();
    }

    public final void makeBoxBorders() {
        // Unlike makeAllBorders, this creates only the inherited sides and leaves between and bar
        // as they are.
        super.makeAllBorders();
    }

    public final BorderSide getBetweenBorder() {
        return __between_bdr;
    }

    public final BorderSide getBarBorder() {
        return __bar_bdr;
    }

    public final void setAllSameVal(int val) {
        super.setAllSameVal(val);
        // Only sides that already exist take the value; this does not create between or bar.
        if (__between_bdr != null) {
            __between_bdr.set_val(val);
        }
        if (__bar_bdr != null) {
            __bar_bdr.set_val(val);
        }
    }

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws IOException {
        ser.writeStartElement("w:pBdr");
        super.exportXML(doc, ser);
        if (__between_bdr != null) {
            __between_bdr.exportXML(doc, ser);
        }
        if (__bar_bdr != null) {
            __bar_bdr.exportXML(doc, ser);
        }
        ser.writeEndElement();
    }

    public Object clone() {
        W_pBdr cloned = new W_pBdr();

        if (__top_bdr != null) {
            cloned.setTopBorder((BorderSide) __top_bdr.clone());
        }
        if (__bottom_bdr != null) {
            cloned.setBottomBorder((BorderSide) __bottom_bdr.clone());
        }
        if (__left_bdr != null) {
            cloned.setLeftBorder((BorderSide) __left_bdr.clone());
        }
        if (__right_bdr != null) {
            cloned.setRightBorder((BorderSide) __right_bdr.clone());
        }

        // Between and bar borders are assigned directly, so the 0x10 and 0x20 bits of the
        // copy's __flag are set here to keep a later make call from replacing them.
        if (__between_bdr != null) {
            cloned.__between_bdr = (BorderSide) __between_bdr.clone();
            cloned.__flag |= 0x10;
        }
        if (__bar_bdr != null) {
            cloned.__bar_bdr = (BorderSide) __bar_bdr.clone();
            cloned.__flag |= 0x20;
        }

        return cloned;
    }

    public final boolean equals(W_pBdr other) {
        // nothing equals null
        if (other == null) {
            return false;
        }

        // Two absent sides count as equal. A present side is compared with BorderSide.equals,
        // which receives null when the other's side is absent.
        boolean betweenEq = (__between_bdr == null) ? other.__between_bdr == null : __between_bdr
                .equals(other.__between_bdr);
        boolean barEq = (__bar_bdr == null) ? other.__bar_bdr == null : __bar_bdr.equals(other.__bar_bdr);

        return (super.equals(other) && betweenEq && barEq);
    }

    /**
     * make default W_pBdr
     */
    public static W_pBdr makeDefault() {
        // The default has all six sides created, including between and bar.
        W_pBdr ret = new W_pBdr();

        ret.makeAllBorders();

        return ret;
    }
}
