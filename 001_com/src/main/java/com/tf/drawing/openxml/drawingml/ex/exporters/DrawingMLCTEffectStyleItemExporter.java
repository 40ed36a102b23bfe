/*
 * Writes an effectStyle element with the effect properties first, then the scene3d and sp3d
 * children, each skipped when its model field is null.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;

import java.io.Writer;

/**
 * a:effectStyle
 */
public final class DrawingMLCTEffectStyleItemExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTEffectStyleItem> {

	public DrawingMLCTEffectStyleItemExporter(DrawingMLCTEffectStyleItem object, String namespace) {
		super("effectStyle", object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer) {
		// The effect properties are exported without a guard, while scene3d and sp3d are
		// null-checked; this order puts the effect content ahead of the 3D settings.
		new DrawingMLEGEffectPropertiesTagExporter(object._EG_EffectProperties, getNamespace()).export(writer);
		if(object.scene3d!=null){
			new DrawingMLCTScene3DTagExporter("scene3d", object.scene3d, getNamespace()).export(writer);
		}
		if(object.sp3d!=null){
			new DrawingMLCTShape3DTagExporter("sp3d", object.sp3d, getNamespace()).export(writer);
		}
	}

}
