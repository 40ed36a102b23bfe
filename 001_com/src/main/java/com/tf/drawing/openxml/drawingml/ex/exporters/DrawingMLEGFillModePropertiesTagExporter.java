package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillModeProperties;

import java.io.Writer;

/**
 * Exporter for the EG_FillModeProperties group<br>
 * 
 * Writes either the tile or the stretch element of a BLIP fill.<br>
 * <br>
 * XML Data View<br>
 * <br>
 * 
 * <pre>
 *         &lt;xsd:group name="EG_FillModeProperties"&gt;
 *           &lt;xsd:choice&gt;
 *             &lt;xsd:element name="tile" type="CT_TileInfoProperties" minOccurs="0" maxOccurs="1"/&gt;
 *             &lt;xsd:element name="stretch" type="CT_StretchInfoProperties" minOccurs="0" maxOccurs="1"/&gt;
 *           &lt;/xsd:choice&gt;
 *         &lt;/xsd:group&gt;
 * </pre>
 * 
 * 
 */
public final class DrawingMLEGFillModePropertiesTagExporter extends
        DrawingMLGroupTypeTagExporter<DrawingMLEGFillModeProperties> {

    /**
     * Holds either tile or stretch properties for a picture fill.
     */
    public DrawingMLEGFillModePropertiesTagExporter(DrawingMLEGFillModeProperties object, String namespace) {
        super(object, namespace);
    }
    

    /**
     * Writes tile or stretch depending on the runtime type. Any other value, or null, writes
     * nothing, which matches the optional schema choice.
     */
    @Override
    protected final void exportElements(Writer writer) {
    	final Object fillMode = object.getObject();
    	if(fillMode instanceof DrawingMLCTTileInfoProperties){
    		final DrawingMLCTTileInfoProperties tile = (DrawingMLCTTileInfoProperties) fillMode;
    		final DrawingMLCTTileInfoPropertiesTagExporter exporter = new DrawingMLCTTileInfoPropertiesTagExporter("tile", tile, getNamespace());
    		exporter.export(writer);
    		
    	}else if(fillMode instanceof DrawingMLCTStretchInfoProperties){
    		final DrawingMLCTStretchInfoProperties stretch = (DrawingMLCTStretchInfoProperties) fillMode;
    		final DrawingMLCTStretchInfoPropertiesTagExporter exporter = new DrawingMLCTStretchInfoPropertiesTagExporter("stretch", stretch, getNamespace());
    		exporter.export(writer);
    		
    	}
    }
    

}
