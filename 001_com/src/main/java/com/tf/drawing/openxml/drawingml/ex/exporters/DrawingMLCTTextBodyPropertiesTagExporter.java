/*
 * Writes a text body properties element under a caller-chosen name: a long run of optional
 * attributes, then a fixed sequence of child elements, all in this element's namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;

import java.io.Writer;

/**
 * CT_TextBodyProperties
 */
public final class DrawingMLCTTextBodyPropertiesTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTTextBodyProperties> {

    public DrawingMLCTTextBodyPropertiesTagExporter(
            final String pLocalName, final DrawingMLCTTextBodyProperties pObject,
            final String pNamespace) {
        super(pLocalName, pObject, pNamespace);
    }

    @Override
    protected final void exportAttributes(final Writer pWriter) {

        if (this.object.rot != null) {
            this.exportAttribute(pWriter, "rot", this.object.rot.value);
        }

        this.exportAttribute(pWriter, "spcFirstLastPara",
                this.object.spcFirstLastPara);

        this.exportAttribute(pWriter, "vertOverflow",
                this.object.vertOverflow);

        this.exportAttribute(pWriter, "horzOverflow",
                this.object.horzOverflow);

        this.exportAttribute(pWriter, "vert", this.object.vert);

        this.exportAttribute(pWriter, "wrap", this.object.wrap);

        // The four insets follow the same set-or-skip rule and are written left, top, right,
        // bottom, in that order.
        if (this.object.lIns != null) {
            this.exportAttribute(pWriter, "lIns", this.object.lIns.value);
        }

        if (this.object.tIns != null) {
            this.exportAttribute(pWriter, "tIns", this.object.tIns.value);
        }

        if (this.object.rIns != null) {
            this.exportAttribute(pWriter, "rIns", this.object.rIns.value);
        }

        if (this.object.bIns != null) {
            this.exportAttribute(pWriter, "bIns", this.object.bIns.value);
        }

        if (this.object.numCol != null) {
            this.exportAttribute(pWriter, "numCol", this.object.numCol.value);
        }

        // spcCol is unwrapped twice, so a set wrapper must hold a set inner value.
        if (this.object.spcCol != null) {
            this.exportAttribute(pWriter, "spcCol",
                    this.object.spcCol.value.value);
        }

        this.exportAttribute(pWriter, "rtlCol", this.object.rtlCol);

        this.exportAttribute(pWriter, "fromWordArt", this.object.fromWordArt);

        // The anchor is written as the text its toString() returns.
        if (this.object.anchor != null) {
            this.exportAttribute(pWriter, "anchor",
                    this.object.anchor.toString());
        }

        this.exportAttribute(pWriter, "anchorCtr", this.object.anchorCtr);

        this.exportAttribute(pWriter, "forceAA", this.object.forceAA);

        this.exportAttribute(pWriter, "upright", this.object.upright);

        this.exportAttribute(pWriter, "compatLnSpc", this.object.compatLnSpc);

    }

    @Override
    protected final void exportElements(final Writer pWriter) {

        new DrawingMLCTPresetTextShapeTagExporter("prstTxWarp",
                this.object.prstTxWarp, this.getNamespace()).export(pWriter);

        new DrawingMLEGTextAutofitTagExporter(this.object._EG_TextAutofit,
                this.getNamespace()).export(pWriter);

        new DrawingMLCTScene3DTagExporter("scene3d",
                this.object.scene3d, this.getNamespace()).export(pWriter);

        new DrawingMLEGText3DTagExporter(this.object._EG_Text3D,
                this.getNamespace()).export(pWriter);

        new DrawingMLCTOfficeArtExtensionListTagExporter("extLst",
                this.object.extLst, this.getNamespace()).export(pWriter);

    }

}
