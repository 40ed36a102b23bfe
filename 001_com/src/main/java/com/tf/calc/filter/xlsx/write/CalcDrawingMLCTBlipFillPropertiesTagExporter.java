/*
 * Exports a blipFill element with three children in order: the blip, srcRect and fill mode. The
 * blip goes through the Calc blip exporter, which declares the relationship namespace on it.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTBlipFillPropertiesTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTRelativeRectTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLEGFillModePropertiesTagExporter;

import java.io.Writer;

public final class CalcDrawingMLCTBlipFillPropertiesTagExporter extends DrawingMLCTBlipFillPropertiesTagExporter{
    public CalcDrawingMLCTBlipFillPropertiesTagExporter(String name, DrawingMLCTBlipFillProperties object, String namespacePrefix){
        super(name, object, namespacePrefix);
    }
    @Override
    protected final void exportElements(Writer writer){
        // Children always use the "a" prefix, whatever prefix the blipFill element itself was
        // given.
        new CalcDrawingMLCTBlipTagExporter("blip", object.getBlip(), "a").export(writer);
        new DrawingMLCTRelativeRectTagExporter("srcRect", object.getSrcRect(),"a").export(writer);
        new DrawingMLEGFillModePropertiesTagExporter(object.getEGFillModeProperties(), "a").export(writer);
    }
}
