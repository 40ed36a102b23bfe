/*
 * Models a chart legend as a node that holds a legend record, a position record, a text node for
 * font settings and an optional frame. Font, color, scaling and custom-font queries go through
 * static TextDoc helpers applied to the current text node. Layout flags and the docked position
 * are read from the legend record. clone(ChartDoc) builds a copy bound to the given chart.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LegendRec;
import com.tf.cvchart.doc.rec.PosRec;

public class LegendDoc extends NodeDoc {
    private TextDoc text;
    private FrameDoc frame;
    private PosRec position;
    private LegendRec legend;

    /**
     * Starts with a fresh legend record, a position record built from the fixed values 5 and 2,
     * and an empty TextDoc; the frame stays null until setFrame is called.
     */
    public LegendDoc(ChartDoc doc) {
        this(doc, new LegendRec(), new PosRec((short)5, (short)2), new TextDoc(doc));
    }

    private LegendDoc(ChartDoc doc, LegendRec legendRec, PosRec posRec, TextDoc textDoc) {
        super(doc);
        this.legend = legendRec;
        this.position = posRec;
        this.text = textDoc;
    }

    public final LegendRec getLegendRecord() {
        return this.legend;
    }

    public final PosRec getPosition() {
        return this.position;
    }

    public final TextDoc getText() {
        return this.text;
    }

    public final void setText(TextDoc text) {
        this.text = text;
    }

    public final FrameDoc getFrame() {
        return this.frame;
    }

    public final void setFrame(FrameDoc frame) {
        this.frame = frame;
    }

    public final short getLegendFontIndex() {
        return TextDoc.getFontIndex(this.text);
    }

    public final short getLegendFontColorIndex() {
        return TextDoc.getFontColorIndex(this.text);
    }

    /**
     * Uses this legend's own rotation only when its text node exists and carries a FontxRec;
     * otherwise the rotation comes from the supplied text node, which must then be non-null.
     */
    public final short getLegendRotation(TextDoc textDoc) {
        if (this.text != null && this.text.getFontxRec() != null) {
            return this.text.getTextRotation();
        }

        return textDoc.getTextRotation();
    }

    public final boolean isFontScaling() {
        return TextDoc.isFontAutoScaling(this.text);
    }

    /**
     * With no frame attached the legend reports no shadow instead of failing.
     */
    public final boolean hasShadow() {
        return this.frame != null ? this.frame.hasShadow() : false;
    }

    public final boolean isDataTableContained() {
        return this.legend.isDataTableContained();
    }

    public final boolean isLegendVertical() {
        return this.legend.isLegendVertical();
    }

    /**
     * True only when both TextDoc checks pass, so a text node without a font record counts as
     * having no custom font.
     */
    public final boolean hasCustomFont() {
        if (TextDoc.isTextExist(this.text) && TextDoc.hasFontxRec(this.text)) {
            return true;
        }
        return false;
    }

    /**
     * Dereferences the text node directly, so it throws a NullPointerException after
     * setText(null); check hasCustomFont first when unsure.
     */
    public final FontxRec getFontxRec() {
        return this.text.getFontxRec();
    }

    public final byte getDockedPosition() {
        return this.legend.getDockedPosition();
    }

    /**
     * Replaces the defaults made by the public constructor with clones of this legend's records
     * and text node, which must be non-null here; the frame is cloned only when present and
     * otherwise stays null.
     */
    @Override
    public final Object clone(ChartDoc doc) {
        LegendDoc obj = new LegendDoc(doc);
        obj.legend = (LegendRec)this.legend.clone();
        obj.position = (PosRec)this.position.clone();
        obj.text = (TextDoc)this.text.clone(doc);
        if (this.frame != null) {
            obj.frame = (FrameDoc)this.frame.clone(doc);
        }
        return obj;
    }
}
