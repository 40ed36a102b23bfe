/*
 * Writes a tab stop list element with one tab child per entry of the model's tabs list, in list
 * order. Each child is written by the tab stop exporter under this exporter's namespace.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStopList;

import java.io.Writer;
import java.util.Iterator;

public final class DrawingMLCTTextTabStopListTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTTextTabStopList>{

    public DrawingMLCTTextTabStopListTagExporter(String tagName,
            DrawingMLCTTextTabStopList object, String namespaceAbbreviation) {
        super(tagName, object, namespaceAbbreviation);
    }

    protected final void exportElements(Writer writer) {
        // A new exporter is created for each tab with the fixed tag name tab. An empty list adds
        // no tab children.
        DrawingMLCTTextTabStop tab;
        Iterator<DrawingMLCTTextTabStop> e = object.tabs.iterator();
        while(e.hasNext()){
            tab = e.next();
            new DrawingMLCTTextTabStopTagExporter("tab",
                    tab, getNamespace())
                    .export(writer);
        }
    }

}
