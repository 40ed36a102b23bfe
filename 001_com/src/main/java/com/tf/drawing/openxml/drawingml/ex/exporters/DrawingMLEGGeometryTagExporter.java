package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGGeometry;

import java.io.Writer;

/**
 * Exporter for the EG_Geometry group<br>
 * <br>
 * 
 * Writes either a custom or a preset geometry.<br>
 * 
 * XML Data View<br>
 * <br>
 * 
 * <pre>
 *      &lt;xsd:group name="EG_Geometry"&gt;
 *         &lt;xsd:choice&gt;
 *           &lt;xsd:element name="custGeom" type="CT_CustomGeometry2D" minOccurs="1" maxOccurs="1"/&gt;
 *           &lt;xsd:element name="prstGeom" type="CT_PresetGeometry2D" minOccurs="1" maxOccurs="1"/&gt;
 *         &lt;/xsd:choice&gt;
 *       &lt;/xsd:group&gt;
 * </pre>
 * 
 * 
 */
public final class DrawingMLEGGeometryTagExporter extends DrawingMLGroupTypeTagExporter<DrawingMLEGGeometry> {

    /**
     * The schema requires exactly one geometry, but this exporter writes nothing if neither type
     * matches.
     */
    public DrawingMLEGGeometryTagExporter(DrawingMLEGGeometry object, String namespace) {
        super(object, namespace);
    }

    @Override
    protected final void exportElements(Writer writer) {
    	final Object geometry = object.getObject();
    	if(geometry instanceof DrawingMLCTCustomGeometry2D){
    		final DrawingMLCTCustomGeometry2D custGeom = (DrawingMLCTCustomGeometry2D) geometry;
    		// No tag name is passed, so the custom geometry exporter chooses its own element name.
    		final DrawingMLCTCustomGeometry2DTagExporter exporter = new DrawingMLCTCustomGeometry2DTagExporter(custGeom, getNamespace());
    		exporter.export(writer);

    	}else if(geometry instanceof DrawingMLCTPresetGeometry2D){
    		final DrawingMLCTPresetGeometry2D prstGeom = (DrawingMLCTPresetGeometry2D) geometry;
    		// The result is discarded; the preset exporter takes no namespace, so its element is
    		// written without the namespace passed to this group.
    		getNamespace();
    		final DrawingMLCTPresetGeometry2DTagExporter exporter = new DrawingMLCTPresetGeometry2DTagExporter(prstGeom);
    		exporter.export(writer);

    	}
    }

}
