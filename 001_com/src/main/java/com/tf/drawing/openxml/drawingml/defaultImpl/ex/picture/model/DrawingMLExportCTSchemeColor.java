/*
 * Exports a scheme color. getVal maps the wrapped color's value to a color-scheme key name.
 * getEGColorTransforms turns the color's group color operations into transform elements. The
 * public color field must be set before either getter runs. Each call to getEGColorTransforms
 * builds a new list, so callers get fresh transform objects every time.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.openxml.drawingml.DrawingMLColorTransformType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * exporter for picture model
 */
public final class DrawingMLExportCTSchemeColor extends DrawingMLCTSchemeColor {

    /**
     * Set by the caller. getVal throws NullPointerException if it is still null, while
     * getEGColorTransforms then returns an empty iterator.
     */
    public MSOColor color = null;

    protected DrawingMLExportContext context = null;
    public DrawingMLExportCTSchemeColor(DrawingMLExportContext context) {
        this.context = context;
    }

    @Override
    public final Iterator<DrawingMLEGColorTransform> getEGColorTransforms() {
        
        ArrayList<DrawingMLEGColorTransform> list = new ArrayList<DrawingMLEGColorTransform>();
        
        // Only a DrawingMLMSOColor carries an operation list; any other color type, or null,
        // leaves the list empty.
        if(color instanceof DrawingMLMSOColor) {
            
            DrawingMLMSOColor mso = (DrawingMLMSOColor)color;
            
            Iterator<IColorOperation> iter = mso.getColorOperation().getOperationList().iterator();
            while(iter.hasNext()) {
                IColorOperation operation = iter.next();
                if(operation instanceof GroupColorOperation) {
                    GroupColorOperation groupColorOperation = (GroupColorOperation)operation;
                    // Operations of type None have no transform to write and are skipped, as are
                    // operations that are not a GroupColorOperation.
                    if(groupColorOperation.getOperationType() == GroupColorOperation.ColorOperationConstants.None) {
                        continue;
                    }
                    DrawingMLExportEGColorTransform transform = new DrawingMLExportEGColorTransform(context);
                    // The operation type's string value is looked up as a transform type.
                    transform.type = DrawingMLColorTransformType.fromString(((GroupColorOperation)operation).getOperationType().getValue());
                    // The input value is widened to double and boxed as a Double, which
                    // DrawingMLExportEGColorTransform later casts back.
                    transform.parameters = (double)((GroupColorOperation)operation).getInputValue();
                    list.add(transform);
                }
            }
        }
        return list.iterator();
    }

    @Override
    public final String getVal() {
        return ColorSchemeKey.getKey(color.getValue()).getName();
    }
}
