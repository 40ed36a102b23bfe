/*
 * Writes a single tab stop element. It overrides neither attributes nor children, so its whole
 * output comes from the inherited base exporter.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStop;

public final class DrawingMLCTTextTabStopTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTTextTabStop>{

    public DrawingMLCTTextTabStopTagExporter(String tagName,
            DrawingMLCTTextTabStop object, String namespaceAbbreviation) {
        super(tagName, object, namespaceAbbreviation);
    }
}
