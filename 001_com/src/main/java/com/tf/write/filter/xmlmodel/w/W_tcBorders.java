/*
 * Holds a table cell's border sides, which are the four inherited edges plus inside-horizontal,
 * inside-vertical and two diagonals, and writes them inside a w:tcBorders element. Each extra side
 * is created lazily by its make method, which records the side's presence as one bit of the
 * inherited __flag, so repeated calls return the same object. Getters return null for any side
 * that was never made. A shared static default instance has all eight sides made and set to one
 * common value.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;

import java.io.IOException;

/**
 * <w:tcBorders> : 테이블 셀의 경계선들을 나타냄.
 */
public class W_tcBorders extends Borders implements Cloneable {

    /**
     * Built once in the static block below and shared by every user of this field.
     */
    public static W_tcBorders         DefaultTcBorders                = new W_tcBorders();

    protected BorderSide     __tr2bl_bdr   = null;
    protected BorderSide     __tl2br_bdr   = null;
    protected BorderSide     __insideH_bdr = null;
    protected BorderSide     __insideV_bdr = null;

    static {
        // Must come before setAllSameVal, which only updates sides that already exist.
        DefaultTcBorders.makeAllBorders();
        DefaultTcBorders.setAllSameVal(66535);
    }

    @Override
    public Object clone() {
        // Bits in __flag: top 1, bottom 2, left 4, right 8, tr2bl 0x10, tl2br 0x20, insideH 0x40,
        // insideV 0x80. For each non-null side, the new instance gets its own clone of that
        // BorderSide and the matching bit is ORed into this instance's __flag; the final
        // assignment copies that combined value into the copy.
        W_tcBorders tcBdr = new W_tcBorders();

        if (this.__top_bdr != null) {
            tcBdr.__top_bdr = (BorderSide) this.__top_bdr.clone();
            this.__flag |= 1;
        }
        if (this.__left_bdr != null) {
            tcBdr.__left_bdr = (BorderSide) this.__left_bdr.clone();
            this.__flag |= 4;
        }
        if (this.__bottom_bdr != null) {
            tcBdr.__bottom_bdr = (BorderSide) this.__bottom_bdr.clone();
            this.__flag |= 2;
        }
        if (this.__right_bdr != null) {
            tcBdr.__right_bdr = (BorderSide) this.__right_bdr.clone();
            this.__flag |= 8;
        }
        if (this.__insideH_bdr != null) {
            tcBdr.__insideH_bdr = (BorderSide) this.__insideH_bdr.clone();
            this.__flag |= 0x40;
        }
        if (this.__insideV_bdr != null) {
            tcBdr.__insideV_bdr = (BorderSide) this.__insideV_bdr.clone();
            this.__flag |= 0x80;
        }
        if (this.__tl2br_bdr != null) {
            tcBdr.__tl2br_bdr = (BorderSide) this.__tl2br_bdr.clone();
            this.__flag |= 0x20;
        }
        if (this.__tr2bl_bdr != null) {
            tcBdr.__tr2bl_bdr = (BorderSide) this.__tr2bl_bdr.clone();
            this.__flag |= 0x10;
        }
        tcBdr.__flag = this.__flag;

        return tcBdr;
    }

    @Override
    public final void exportXML(W_wordDocument wordDoc, SimpleXmlSerializer xmlExp) throws IOException {
        xmlExp.writeStartElement("w:tcBorders");

        // The superclass writes the edge sides first; the extra sides then follow in the fixed
        // order insideH, insideV, tl2br, tr2bl.
        super.exportXML(wordDoc, xmlExp);

        if (__insideH_bdr != null) __insideH_bdr.exportXML(wordDoc, xmlExp);
        if (__insideV_bdr != null) __insideV_bdr.exportXML(wordDoc, xmlExp);
        if (__tl2br_bdr != null) __tl2br_bdr.exportXML(wordDoc, xmlExp);
        if (__tr2bl_bdr != null) __tr2bl_bdr.exportXML(wordDoc, xmlExp);

        xmlExp.writeEndElement();
    }

    public final BorderSide makeTr2blBorder() {
        // The first call finds bit 0x10 clear, sets it and creates the side; any later call sees
        // the bit set and returns the existing object.
        if ( (__flag & 0x10) == 0) {
            __flag |= 0x10;
            __tr2bl_bdr = new BorderSide("tr2bl");
        }
        return __tr2bl_bdr;
    }

    public final BorderSide makeTl2brBorder() {
        if ( (__flag & 0x20) == 0) {
            __flag |= 0x20;
            __tl2br_bdr = new BorderSide("tl2br");
        }
        return __tl2br_bdr;
    }

    public final BorderSide makeInsideHBorder() {
        if ( (__flag & 0x40) == 0) {
            __flag |= 0x40;
            __insideH_bdr = new BorderSide("insideH");
        }
        return __insideH_bdr;
    }

    public final BorderSide makeInsideVBorder() {
        if ( (__flag & 0x80) == 0) {
            __flag |= 0x80;
            __insideV_bdr = new BorderSide("insideV");
        }
        return __insideV_bdr;
    }

    @Override
    public final void makeAllBorders() {
        makeTopBorder();
        makeBottomBorder();
        makeLeftBorder();
        makeRightBorder();
        makeInsideHBorder();
        makeInsideVBorder();
        makeTr2blBorder();
        makeTl2brBorder();
    }

    public final BorderSide getTr2blBorder() {
        return __tr2bl_bdr;
    }

    public final BorderSide getTl2brBorder() {
        return __tl2br_bdr;
    }

    public final BorderSide getInsideHBorder() {
        return __insideH_bdr;
    }

    public final BorderSide getInsideVBorder() {
        return __insideV_bdr;
    }

    @Override
    public final void setAllSameVal(int val) {
        if (__top_bdr != null) __top_bdr.set_val(val);
        if (__bottom_bdr != null) __bottom_bdr.set_val(val);
        if (__left_bdr != null) __left_bdr.set_val(val);
        if (__right_bdr != null) __right_bdr.set_val(val);
        if (__insideH_bdr != null) __insideH_bdr.set_val(val);
        if (__insideV_bdr != null) __insideV_bdr.set_val(val);
        if (__tr2bl_bdr != null) __tr2bl_bdr.set_val(val);
        if (__tl2br_bdr != null) __tl2br_bdr.set_val(val);
    }
}
