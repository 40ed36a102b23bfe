/*
 * Writes a DrawingML text character properties model as an XML element. The base exporter handles
 * the tag itself, and the two overrides here supply the attributes and the nested child elements.
 * Each child is written by its own exporter, which is given the same namespace abbreviation
 * through getNamespace(), so the whole subtree shares one prefix.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;

import java.io.Writer;

public final class DrawingMLCTTextCharacterPropertiesTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTTextCharacterProperties>{

    public DrawingMLCTTextCharacterPropertiesTagExporter(String tagName,
            DrawingMLCTTextCharacterProperties object,
            String namespaceAbbreviation) {
        super(tagName, object, namespaceAbbreviation);
    }

    /**
     * Attributes come out in the order of these calls. lang and altLang are left out when null.
     * sz, kern, spc and baseline are wrappers whose inner value has to be read, so each is checked
     * for null first to avoid dereferencing a missing wrapper. Plain fields such as kumimoji, b or
     * bmk are handed to exportAttribute as they are.
     */
    protected final void exportAttributes(Writer writer) {
        exportAttribute(writer, "kumimoji", object.kumimoji);
        if(object.lang != null){
            exportAttribute(writer, "lang", object.lang);
        }
        if(object.altLang != null){
            exportAttribute(writer, "altLang", object.altLang);
        }
        if(object.sz != null){
            exportAttribute(writer, "sz", object.sz.value);
        }
        exportAttribute(writer, "b", object.b);
        exportAttribute(writer, "i", object.i);
        exportAttribute(writer, "u", object.u);
        exportAttribute(writer, "strike", object.strike);
        if(object.kern != null){
            exportAttribute(writer, "kern", object.kern.value);
        }
        exportAttribute(writer, "cap", object.cap);
        if(object.spc != null){
            exportAttribute(writer, "spc", object.spc.value);
        }
        exportAttribute(writer, "normalizeH", object.normalizeH);
        if(object.baseline != null){
            // baseline is read through getValue(), whereas sz, kern and spc expose a public value
            // field.
            exportAttribute(writer, "baseline", object.baseline.getValue());
        }
        exportAttribute(writer, "noProof", object.noProof);
        exportAttribute(writer, "dirty", object.dirty);
        exportAttribute(writer, "err", object.err);
        exportAttribute(writer, "smtClean", object.smtClean);
        exportAttribute(writer, "smtId", object.smtId);
        exportAttribute(writer, "bmk", object.bmk);
    }

    /**
     * Child elements come out in call order: ln, the fill and effect groups, highlight, the
     * underline line and fill groups, the four font slots latin, ea, cs and sym, two hyperlinks,
     * and extLst. Moving a call moves that element in the output. The group exporters for fill,
     * effect and underline take no tag name, unlike the named ones.
     */
    protected final void exportElements(Writer writer) {
        new DrawingMLCTLinePropertiesTagExporter("ln",
                object.ln, getNamespace()).export(writer);
        new DrawingMLEGFillPropertiesTagExporter(
                object._EG_FillProperties, getNamespace()).export(writer);
        new DrawingMLEGEffectPropertiesTagExporter(
                object._EG_EffectProperties, getNamespace()).export(writer);
        new DrawingMLCTColorTagExporter("highlight",
                object.highlight, getNamespace()).export(writer);
        new DrawingMLEGTextUnderlineLineTagExporter(
                object._EG_TextUnderlineLine, getNamespace()).export(writer);
        new DrawingMLEGTextUnderlineFillTagExporter(
                object._EG_TextUnderlineFill, getNamespace()).export(writer);
        new DrawingMLCTTextFontTagExporter("latin",
                object.latin, getNamespace()).export(writer);
        new DrawingMLCTTextFontTagExporter("ea",
                object.ea, getNamespace()).export(writer);
        new DrawingMLCTTextFontTagExporter("cs",
                object.cs, getNamespace()).export(writer);
        new DrawingMLCTTextFontTagExporter("sym",
                object.sym, getNamespace()).export(writer);
        new DrawingMLCTHyperlinkTagExporter("hlinkClick",
                object.hlinkClick, getNamespace()).export(writer);
        new DrawingMLCTHyperlinkTagExporter("hlinkMouseOver",
                object.hlinkMouseOver, getNamespace()).export(writer);
        new DrawingMLCTOfficeArtExtensionListTagExporter(
                "extLst", object.extLst,
                getNamespace()).export(writer);
    }
}
