/*
 * Writes a spacing element such as lnSpc, spcBef or spcAft. Its single child depends on the
 * runtime type of the wrapped object field: a percent model becomes spcPct and a point model
 * becomes spcPts.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacing;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPoint;

import java.io.Writer;

public final class DrawingMLCTTextSpacingTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTTextSpacing>{

    public DrawingMLCTTextSpacingTagExporter(String tagName, DrawingMLCTTextSpacing object, String namespaceAbbreviation) {
        super(tagName, object, namespaceAbbreviation);
    }

    /**
     * Anything else, including a null object, fails both instanceof checks and falls back to the
     * base class's exportElements. The percent check runs first, so a value matching both types
     * would be written as spcPct.
     */
    protected final void exportElements(Writer writer) {
        Object obj = object.object;
        if(obj instanceof DrawingMLCTTextSpacingPercent){
            DrawingMLCTTextSpacingPercent percent = (DrawingMLCTTextSpacingPercent)obj;
            new DrawingMLCTTextSpacingPercentTagExporter("spcPct",
                    percent,
                    getNamespace())
                    .export(writer);
        }else if(obj instanceof DrawingMLCTTextSpacingPoint){
            DrawingMLCTTextSpacingPoint point = (DrawingMLCTTextSpacingPoint)obj;
            new DrawingMLCTTextSpacingPointTagExporter("spcPts",
                    point,
                    getNamespace())
                    .export(writer);
        }else{
            super.exportElements(writer);
        }
    }

}
