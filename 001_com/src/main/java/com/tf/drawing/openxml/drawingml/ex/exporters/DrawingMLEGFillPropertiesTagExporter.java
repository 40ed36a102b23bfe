/*
 * Writes the one fill element held by an EG_FillProperties group model. exportElements takes the
 * wrapped value from getObject() and tests it against six fill model types in turn. Solid,
 * gradient, blip and pattern fills are written by their own exporters, with the tag name and
 * getNamespace() passed in. No fill and group fill become bare empty tags without reading the
 * model. A value of any other type, or null, writes nothing.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;

import java.io.Writer;

/**
 * Exporter for the EG_FillProperties group.<br>
 * Writes the single fill element chosen by the group.
 * 
 * XML Data View<br>
 * <br>
 * 
 * <pre>
 *        &lt;xsd:group name="EG_FillProperties"&gt;
 *          &lt;xsd:choice&gt;
 *            &lt;xsd:element name="noFill" type="CT_NoFillProperties" minOccurs="0" maxOccurs="1"/&gt;
 *            &lt;xsd:element name="solidFill" type="CT_SolidColorFillProperties" minOccurs="0" maxOccurs="1"/&gt;
 *            &lt;xsd:element name="gradFill" type="CT_GradientFillProperties" minOccurs="0" maxOccurs="1"/&gt;
 *            &lt;xsd:element name="blipFill" type="CT_BlipFillProperties" minOccurs="0" maxOccurs="1"/&gt;
 *            &lt;xsd:element name="pattFill" type="CT_PatternFillProperties" minOccurs="0" maxOccurs="1"/&gt;
 *            &lt;xsd:element name="grpFill" type="CT_GroupFillProperties" minOccurs="0" maxOccurs="1"/&gt;
 *          &lt;/xsd:choice&gt;
 *        &lt;/xsd:group&gt;
 * </pre>
 * 
 * 
 */
public final class DrawingMLEGFillPropertiesTagExporter extends DrawingMLGroupTypeTagExporter<DrawingMLEGFillProperties> {

    /**
     * The model and namespace go to the base class. The namespace is what getNamespace() hands to
     * each child exporter.
     */
    public DrawingMLEGFillPropertiesTagExporter(DrawingMLEGFillProperties object, String namespace) {
        super(object, namespace);
    }
    

    /**
     * At most one element is written per call, matching the xsd:choice. With an instanceof chain,
     * the first matching branch wins.
     */
    @Override
    protected final void exportElements(Writer writer) {
    	// The value is read once into a local, so every test below sees the same object.
    	final Object fill = object.getObject();
    	if(fill instanceof DrawingMLCTNoFillProperties){
    		// A no-fill model is matched by type only and written as an empty "noFill" tag.
    		// Nothing is read from it.
    		final DrawingMLSingleEmptyTagExporter exporter = new DrawingMLSingleEmptyTagExporter("noFill", getNamespace());
    		exporter.export(writer);
    		
    	}else if(fill instanceof DrawingMLCTSolidColorFillProperties){
    		final DrawingMLCTSolidColorFillProperties solidFill = (DrawingMLCTSolidColorFillProperties) fill;
    		// The same solid fill exporter serves the line fill group. The element name is passed
    		// in, so both groups write "solidFill".
    		final DrawingMLCTSolidColorFillTagExporter exporter = new DrawingMLCTSolidColorFillTagExporter("solidFill", solidFill, getNamespace());
    		exporter.export(writer);
    		
    	}else if(fill instanceof DrawingMLCTGradientFillProperties){
    		final DrawingMLCTGradientFillProperties gradFill = (DrawingMLCTGradientFillProperties) fill;
    		final DrawingMLCTGradientFillPropertiesTagExporter exporter = new DrawingMLCTGradientFillPropertiesTagExporter("gradFill", gradFill, getNamespace());
    		exporter.export(writer);	
    		
    	}else if(fill instanceof DrawingMLCTBlipFillProperties){
    		final DrawingMLCTBlipFillProperties blipFill = (DrawingMLCTBlipFillProperties) fill;
    		// Blip fills appear only in this group. The line fill exporter has no blip branch, so
    		// such an object writes nothing there.
    		final DrawingMLCTBlipFillPropertiesTagExporter exporter = new DrawingMLCTBlipFillPropertiesTagExporter("blipFill", blipFill, getNamespace());
    		exporter.export(writer);	
    		
    	}else if(fill instanceof DrawingMLCTPatternFillProperties){
    		final DrawingMLCTPatternFillProperties pattFill = (DrawingMLCTPatternFillProperties) fill;
    		final DrawingMLCTPatternFillPropertiesTagExporter exporter = new DrawingMLCTPatternFillPropertiesTagExporter("pattFill", pattFill, getNamespace());
    		exporter.export(writer);
    		
    	}else if(fill instanceof DrawingMLCTGroupFillProperties){
    		// Group fill, like noFill, becomes an empty tag whose model is never read.
    		final DrawingMLSingleEmptyTagExporter exporter = new DrawingMLSingleEmptyTagExporter("grpFill", getNamespace());
    		exporter.export(writer);
    	}
    }
    

}
