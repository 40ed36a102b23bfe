package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;

import java.io.Writer;

/**
 * Exporter for the EG_LineDashProperties group<br>
 * <br>
 * 
 * Writes either a preset or a custom line dash.<br>
 * <br>
 * XML Data View<br>
 * <br>
 * 
 * <pre>
 *     &lt;xsd:group name="EG_LineDashProperties"&gt;
 *         &lt;xsd:choice&gt;
 *           &lt;xsd:element name="prstDash" type="CT_PresetLineDashProperties" minOccurs="1" maxOccurs="1"/&gt;
 *           &lt;xsd:element name="custDash" type="CT_DashStopList" minOccurs="1" maxOccurs="1"/&gt;
 *         &lt;/xsd:choice&gt;
 *       &lt;/xsd:group&gt;
 * </pre>
 * 
 * 
 */
public final class DrawingMLEGLineDashPropertiesTagExporter extends
        DrawingMLGroupTypeTagExporter<DrawingMLEGLineDashProperties> {

    /**
     * Wraps either a preset dash or a custom dash stop list.
     */
    public DrawingMLEGLineDashPropertiesTagExporter(DrawingMLEGLineDashProperties object, String namespace) {
        super(object, namespace);
    }

	@Override
	protected final void exportElements(Writer writer) {
		// The local variable hides the field; this.object is the group and object is its chosen
		// value.
		final Object object = this.object.getObject();
		// Only these two types are written; any other value or null produces no element, even
		// though the schema requires one.
		if( object instanceof DrawingMLCTPresetLineDashProperties){
			final DrawingMLCTPresetLineDashProperties prstDash = (DrawingMLCTPresetLineDashProperties) object;
    		final DrawingMLCTPresetLineDashPropertiesTagExporter exporter = new DrawingMLCTPresetLineDashPropertiesTagExporter("prstDash", prstDash, getNamespace());
    		exporter.export(writer);
    		
    	}else if( object instanceof DrawingMLCTDashStopList){
    		final DrawingMLCTDashStopList custDash = (DrawingMLCTDashStopList) object;
    		final DrawingMLCTDashStopListTagExporter exporter = new DrawingMLCTDashStopListTagExporter("custDash", custDash, getNamespace());
    		exporter.export(writer);
    		
    	}
	}

}
