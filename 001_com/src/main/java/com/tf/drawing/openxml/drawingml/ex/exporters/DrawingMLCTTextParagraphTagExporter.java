/*
 * Writes a text paragraph element. Its paragraph properties come first, then every run in the
 * paragraph's run list in list order, then the end-of-paragraph run properties under endParaRPr.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;

import java.io.Writer;
import java.util.Iterator;

public final class DrawingMLCTTextParagraphTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTTextParagraph>{

    public DrawingMLCTTextParagraphTagExporter(String tagName,
            DrawingMLCTTextParagraph object, String namespaceAbbreviation) {
        super(tagName, object, namespaceAbbreviation);
    }

    protected final void exportElements(Writer writer) {
        new DrawingMLCTTextParagraphPropertiesTagExporter("pPr",
                object.pPr, getNamespace())
                .export(writer);

        // A new run exporter is built for each run and is given no tag name, only the run and this
        // exporter's namespace. An empty run list writes nothing between pPr and endParaRPr.
        DrawingMLEGTextRunTagExporter runTagExporter;
        DrawingMLEGTextRun child;
        Iterator<DrawingMLEGTextRun> e = object._EG_TextRuns.iterator();
        while(e.hasNext()){
            child = e.next();
            runTagExporter = new DrawingMLEGTextRunTagExporter(child, getNamespace());
            runTagExporter.export(writer);
        }
        new DrawingMLCTTextCharacterPropertiesTagExporter("endParaRPr",
                object.endParaRPr, getNamespace())
                .export(writer);
    }
}
