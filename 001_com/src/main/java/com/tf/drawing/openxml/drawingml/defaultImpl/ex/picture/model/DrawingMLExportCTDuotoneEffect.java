package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This represents the implementation of DrawingMLCTDuotoneEffect, for PPTX export.
 * 
 * 
 */
public final class DrawingMLExportCTDuotoneEffect extends DrawingMLCTDuotoneEffect {

    // dark color, light color (order is important)
    MSOColor foreColor = null;
    MSOColor secondColor = null;

    // extended reference for retrieving duotone
    IShape shape = null;

    // common Export context
    protected DrawingMLExportContext context = null;

    /**
     * Constructor
     * 
     * @param context
     */
    public DrawingMLExportCTDuotoneEffect(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Iterator<DrawingMLEGColorChoice> getEGColorChoices() {
        List<DrawingMLEGColorChoice> colorChoiceList = new ArrayList<DrawingMLEGColorChoice>();

        // The light color (secondColor) is added first and the dark color (foreColor) second.
        // Reversing the two adds would invert the duotone effect.
        DrawingMLExportEGColorChoice secondColorChoice = this.context.factory.createEGColorChoice(this.context);
        secondColorChoice.setColor(this.secondColor);
        secondColorChoice.setShape(shape);
        colorChoiceList.add(secondColorChoice);

        DrawingMLExportEGColorChoice foreColorChoice = this.context.factory.createEGColorChoice(this.context);
        foreColorChoice.setColor(this.foreColor);
        // Both color choices get the same shape.
        foreColorChoice.setShape(shape);

        // In DrawingML, dark color comes later than light color
        colorChoiceList.add(foreColorChoice);

        return colorChoiceList.iterator();
    }
}
