/*
 * Writes a text paragraph properties element under the tag name its caller gives, such as pPr,
 * defPPr or lvl1pPr. Attributes cover margins, level, indent, tab size, alignment and line
 * breaking. Children cover line and paragraph spacing, the bullet groups, tab stops, default run
 * properties and extensions, each delegated to its own exporter.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;

import java.io.Writer;

public final class DrawingMLCTTextParagraphPropertiesTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTTextParagraphProperties>{

    public DrawingMLCTTextParagraphPropertiesTagExporter(String tagName,
            DrawingMLCTTextParagraphProperties object,
            String namespaceAbbreviation) {
        super(tagName, object, namespaceAbbreviation);
    }

    /**
     * marL, marR and indent are read two levels deep (value.value), and lvl and defTabSz one level
     * deep. Each of these is guarded by a null check on its outer wrapper and left out when
     * absent. The remaining six attributes are passed without a guard.
     */
    protected final void exportAttributes(Writer writer) {
        if(object.marL != null){
            exportAttribute(writer, "marL", object.marL.value.value);
        }
        if(object.marR != null){
            exportAttribute(writer, "marR", object.marR.value.value);
        }
        if(object.lvl != null){
            exportAttribute(writer, "lvl", object.lvl.value);
        }
        if(object.indent != null){
            exportAttribute(writer, "indent", object.indent.value.value);
        }
        if(object.defTabSz != null){
            exportAttribute(writer, "defTabSz", object.defTabSz.value);
        }
        exportAttribute(writer, "algn", object.algn);
        exportAttribute(writer, "rtl", object.rtl);
        exportAttribute(writer, "eaLnBrk", object.eaLnBrk);
        exportAttribute(writer, "fontAlgn", object.fontAlgn);
        exportAttribute(writer, "latinLnBrk", object.latinLnBrk);
        exportAttribute(writer, "hangingPunct", object.hangingPunct);
    }

    /**
     * Children appear in call order: the spacing elements lnSpc, spcBef and spcAft, then the
     * bullet color, size, typeface and bullet groups, then tabLst, defRPr and extLst. The three
     * spacing children share one exporter class and differ only in tag name and field. The bullet
     * group exporters take no tag name.
     */
    protected final void exportElements(Writer writer) {
        new DrawingMLCTTextSpacingTagExporter("lnSpc", object.lnSpc, getNamespace())
                .export(writer);
        new DrawingMLCTTextSpacingTagExporter("spcBef", object.spcBef, getNamespace())
                .export(writer);
        new DrawingMLCTTextSpacingTagExporter("spcAft", object.spcAft, getNamespace())
                .export(writer);
        new DrawingMLEGTextBulletColorTagExporter(object._EG_TextBulletColor, getNamespace())
                .export(writer);
        new DrawingMLEGTextBulletSizeTagExporter(object._EG_TextBulletSize, getNamespace())
                .export(writer);
        new DrawingMLEGTextBulletTypefaceTagExporter(object._EG_TextBulletTypeface, getNamespace())
                .export(writer);
        new DrawingMLEGTextBulletTagExporter(object._EG_TextBullet, getNamespace())
                .export(writer);
        new DrawingMLCTTextTabStopListTagExporter("tabLst", object.tabLst, getNamespace())
                .export(writer);
        // Default run properties reuse the character properties exporter under the tag defRPr.
        new DrawingMLCTTextCharacterPropertiesTagExporter("defRPr", object.defRPr, getNamespace())
                .export(writer);
        new DrawingMLCTOfficeArtExtensionListTagExporter("extLst", object.extLst, getNamespace())
                .export(writer);
    }
}
