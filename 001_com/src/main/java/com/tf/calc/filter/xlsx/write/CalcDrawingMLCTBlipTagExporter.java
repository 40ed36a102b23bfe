/*
 * Exports a blip element whose cstate, r:embed and r:link attributes are taken from the model.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTBlipTagExporter;

import java.io.Writer;

public final class CalcDrawingMLCTBlipTagExporter extends DrawingMLCTBlipTagExporter{
    public CalcDrawingMLCTBlipTagExporter(String name, DrawingMLCTBlip object, String namespacePrefix){
        super(name, object, namespacePrefix);
    }
    @Override
    protected final void exportAttributes(Writer writer){
        // The r namespace is declared on the blip element itself, so its r:embed and r:link
        // attributes resolve wherever the element is written.
        exportAttribute(writer, "xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        exportAttribute(writer, "cstate", object.getCstate());
        exportAttribute(writer, "r:embed", object.getEmbed());
        exportAttribute(writer, "r:link", object.getLink());
    }
}
