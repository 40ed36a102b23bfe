/*
 * Writes a text list style element: a default paragraph properties child, one paragraph properties
 * child per outline level from 1 to 9, and an extension list. Each level uses the same paragraph
 * properties exporter with a different tag name. All children share this exporter's namespace
 * abbreviation.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;

import java.io.Writer;

public final class DrawingMLCTTextListStyleTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTTextListStyle>{

    public DrawingMLCTTextListStyleTagExporter(String tagName,
            DrawingMLCTTextListStyle object, String namespaceAbbreviation) {
        super(tagName, object, namespaceAbbreviation);
    }

    /**
     * The order of calls fixes the order of children in the output: defPPr first, then lvl1pPr
     * through lvl9pPr, then extLst. Each tag name is paired with its matching model field.
     * Swapping a tag or a field in one call would write one level's settings under another level's
     * tag, for example lvl2pPr data appearing under lvl3pPr.
     */
    protected final void exportElements(Writer writer) {
        new DrawingMLCTTextParagraphPropertiesTagExporter("defPPr",
                object.defPPr, getNamespace())
                .export(writer);
        new DrawingMLCTTextParagraphPropertiesTagExporter("lvl1pPr",
                object.lvl1pPr, getNamespace())
                .export(writer);
        new DrawingMLCTTextParagraphPropertiesTagExporter("lvl2pPr",
                object.lvl2pPr, getNamespace())
                .export(writer);
        new DrawingMLCTTextParagraphPropertiesTagExporter("lvl3pPr",
                object.lvl3pPr, getNamespace())
                .export(writer);
        new DrawingMLCTTextParagraphPropertiesTagExporter("lvl4pPr",
                object.lvl4pPr, getNamespace())
                .export(writer);
        new DrawingMLCTTextParagraphPropertiesTagExporter("lvl5pPr",
                object.lvl5pPr, getNamespace())
                .export(writer);
        new DrawingMLCTTextParagraphPropertiesTagExporter("lvl6pPr",
                object.lvl6pPr, getNamespace())
                .export(writer);
        new DrawingMLCTTextParagraphPropertiesTagExporter("lvl7pPr",
                object.lvl7pPr, getNamespace())
                .export(writer);
        new DrawingMLCTTextParagraphPropertiesTagExporter("lvl8pPr",
                object.lvl8pPr, getNamespace())
                .export(writer);
        new DrawingMLCTTextParagraphPropertiesTagExporter("lvl9pPr",
                object.lvl9pPr, getNamespace())
                .export(writer);
        // The extension list is written last, after all the level properties.
        new DrawingMLCTOfficeArtExtensionListTagExporter(
                "extLst", object.extLst,
                getNamespace()).export(writer);
    }
}
