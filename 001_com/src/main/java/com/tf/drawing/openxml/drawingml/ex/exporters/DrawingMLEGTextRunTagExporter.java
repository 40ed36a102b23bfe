/*
 * Writes one item of a text paragraph's run sequence: a regular run as r, a line break as br, or a
 * field as fld. The run group itself adds no wrapper element; the matching child exporter writes
 * the whole element under the group's namespace prefix.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;

import java.io.Writer;

/**
 * @see DrawingMLEGTextRun
 */
public final class DrawingMLEGTextRunTagExporter extends DrawingMLGroupTypeTagExporter<DrawingMLEGTextRun> {

    public DrawingMLEGTextRunTagExporter(DrawingMLEGTextRun run, String nsPrefix) {
        super(run, nsPrefix);
    }

    @Override
    protected final void exportElements(final Writer writer) {
        // The nested object field holds the chosen alternative and is read afresh in each test;
        // when it is null or some other type, no element is written for this run.
        if(this.object.object instanceof DrawingMLCTRegularTextRun) {
            DrawingMLCTRegularTextRun object2 = (DrawingMLCTRegularTextRun) this.object.object;
            new DrawingMLCTRegularTextRunTagExporter("r", object2, getNamespace()).export(writer);
        } else if(this.object.object instanceof DrawingMLCTTextLineBreak) {
            DrawingMLCTTextLineBreak object2 = (DrawingMLCTTextLineBreak) this.object.object;
            new DrawingMLCTTextLineBreakTagExporter("br", object2, getNamespace()).export(writer);
        } else if(this.object.object instanceof DrawingMLCTTextField) {
            DrawingMLCTTextField object2 = (DrawingMLCTTextField) this.object.object;
            new DrawingMLCTTextFieldTagExporter("fld", object2, getNamespace()).export(writer);
        }
    }
}
