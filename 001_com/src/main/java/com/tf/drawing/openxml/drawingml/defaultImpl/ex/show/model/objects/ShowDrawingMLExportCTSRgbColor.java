/*
 * Lists the color transforms written under an sRGB color for the Show export. getEGColorTransforms
 * builds a fresh list on each call, and only when the color is a DrawingMLMSOColor: each
 * GroupColorOperation whose type is not None becomes one DrawingMLExportEGColorTransform, with its
 * type parsed from the operation's value string and its parameter taken from the input value.
 * Other color classes and other operation kinds add nothing, so the returned iterator can be
 * empty.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.show.model.objects;

import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.openxml.drawingml.DrawingMLColorTransformType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Show DrawingML CT_SRgbColor default ojbect implementation
 * 
 */
public final class ShowDrawingMLExportCTSRgbColor extends DrawingMLExportCTSRgbColor {

    /**
     * constructor
     * 
     * @param context
     */
    public ShowDrawingMLExportCTSRgbColor(DrawingMLExportContext context) {
        super(context);
    }
    
    /**
     * {@inheritDoc DrawingMLExportCTSRgbColor}
     */
    @Override
    public final Iterator<DrawingMLEGColorTransform> getEGColorTransforms() {
        List<DrawingMLEGColorTransform> egColorTransFormList = new ArrayList<DrawingMLEGColorTransform>();
        
        if (color instanceof DrawingMLMSOColor) {
            DrawingMLMSOColor msoColor = (DrawingMLMSOColor) color;
            
            // Operations are visited in the order they are stored, so the transforms come out in
            // that same order.
            for (IColorOperation colorOperation : msoColor.getColorOperation().getOperationList()) {
                if (colorOperation instanceof GroupColorOperation) {
                    GroupColorOperation groupColorOperation= (GroupColorOperation) colorOperation;
                    GroupColorOperation.ColorOperationConstants operationType = groupColorOperation.getOperationType(); 
                    // Group operations of type None are skipped and produce no transform entry.
                    if (operationType != GroupColorOperation.ColorOperationConstants.None) {
                        DrawingMLExportEGColorTransform egColortranform = new DrawingMLExportEGColorTransform(context);
                        egColortranform.type = DrawingMLColorTransformType.fromString(operationType.getValue());
                        // The input value is cast to double without scaling, so a transform's
                        // parameter equals the operation's input value.
                        egColortranform.parameters = (double) groupColorOperation.getInputValue();
                        egColorTransFormList.add(egColortranform);
                    }
                }
            }
        }

        return egColorTransFormList.iterator();
    }

}
