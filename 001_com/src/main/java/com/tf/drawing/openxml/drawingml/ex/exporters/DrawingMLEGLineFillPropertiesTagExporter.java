/*
 * Writes the fill used to draw a line, for an EG_LineFillProperties group model. exportElements
 * reads the wrapped value from getObject() and checks it against four types. No fill becomes an
 * empty tag, and solid, gradient and pattern fills go to the same exporters the general fill group
 * uses, with the tag name and getNamespace() passed in. There is no blip or group fill branch, so
 * those models, any other type, or null write nothing.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;

import java.io.Writer;

/**
 * 
 * 
 * Line Fill Properties<br>
 * 
 * Exporter for the fill used to draw a line.<br>
 * <br>
 * XML Data View<br>
 * <br>
 * 
 * <pre>
 *         &lt;xsd:group name="EG_LineFillProperties"&gt;
 *           &lt;xsd:choice&gt;
 *             &lt;xsd:element name="noFill" type="CT_NoFillProperties" minOccurs="1" maxOccurs="1"/&gt;
 *             &lt;xsd:element name="solidFill" type="CT_SolidColorFillProperties" minOccurs="1" maxOccurs="1"/&gt;
 *             &lt;xsd:element name="gradFill" type="CT_GradientFillProperties" minOccurs="1" maxOccurs="1"/&gt;
 *             &lt;xsd:element name="pattFill" type="CT_PatternFillProperties" minOccurs="1" maxOccurs="1"/&gt;
 *          &lt;/xsd:choice&gt;
 *         &lt;/xsd:group&gt;
 * </pre>
 * 
 * Picture fills are not supported for lines.
 * 
 */

public final class DrawingMLEGLineFillPropertiesTagExporter extends DrawingMLGroupTypeTagExporter<DrawingMLEGLineFillProperties> {

	/**
	 * The model and namespace are stored by the base class. The namespace is what each child
	 * exporter gets through getNamespace().
	 */
	public DrawingMLEGLineFillPropertiesTagExporter(DrawingMLEGLineFillProperties object, String namespace) {
		super(object, namespace);
	}
	
    /**
     * The instanceof chain writes at most one element. The first matching type wins.
     */
    @Override
    protected final void exportElements(Writer writer) {
    	// The wrapped value is read once, so all four tests see the same object.
    	final Object lineFill = object.getObject();
    	if( lineFill instanceof DrawingMLCTNoFillProperties){
    		// Written as an empty "noFill" tag. The no-fill model is matched by type only.
    		final DrawingMLSingleEmptyTagExporter exporter = new DrawingMLSingleEmptyTagExporter("noFill", getNamespace());
    		exporter.export(writer);
    		
    	}else if(lineFill instanceof DrawingMLCTSolidColorFillProperties){
    		final DrawingMLCTSolidColorFillProperties solidFill = (DrawingMLCTSolidColorFillProperties) lineFill;
    		// The same exporter class and tag name as the solid fill branch of the general fill
    		// group.
    		final DrawingMLCTSolidColorFillTagExporter exporter = new DrawingMLCTSolidColorFillTagExporter("solidFill", solidFill, getNamespace());
    		exporter.export(writer);
    		
    	}else if(lineFill instanceof DrawingMLCTGradientFillProperties){
    		final DrawingMLCTGradientFillProperties gradFill = (DrawingMLCTGradientFillProperties) lineFill;
    		// The gradient fill exporter is shared with the general fill group.
    		final DrawingMLCTGradientFillPropertiesTagExporter exporter = new DrawingMLCTGradientFillPropertiesTagExporter("gradFill", gradFill, getNamespace());
    		exporter.export(writer);	
    		
    	}else if(lineFill instanceof DrawingMLCTPatternFillProperties){
    		final DrawingMLCTPatternFillProperties pattFill = (DrawingMLCTPatternFillProperties) lineFill;
    		// This is the last branch. An unmatched object leaves the Writer untouched.
    		final DrawingMLCTPatternFillPropertiesTagExporter exporter = new DrawingMLCTPatternFillPropertiesTagExporter("pattFill", pattFill, getNamespace());
    		exporter.export(writer);
    		
    	}
    }
}
