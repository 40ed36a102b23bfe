/*
 * Exports a shape's shadow format as a DrawingML preset shadow. The color comes from the shadow
 * color plus its opacity, and the preset name comes from the shadow style index. The distance and
 * direction both come from the shadow's x and y offsets. shadowFormat must be set before any
 * getter runs, and shape is only passed on to the color choice.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.IShape;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetShadowType;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetShadowUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * export 때 DrawingML 의 ShadowEffect 요소를 DOM 요소로 생성하여주기 위한 객체.
 * 
 */
public final class DrawingMLExportCTPresetShadowEffect extends DrawingMLCTPresetShadowEffect {

    ShadowFormat shadowFormat = null;

    /** Shape 개체 */
    IShape shape = null;

    protected DrawingMLExportContext context = null;

    /**
     * @param context the context to set
     */
    public DrawingMLExportCTPresetShadowEffect(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLEGColorChoice getEGColorChoice() {
        // The color choice is made by the context's factory and is given this same context.
        DrawingMLExportEGColorChoice ret = context.factory.createEGColorChoice(context);

        DrawingMLMSOColor color;
        // A DrawingMLMSOColor is cloned, so the alpha operation below is not added to the shadow
        // format's own color object. Other colors are wrapped first.
        if (shadowFormat.getColor() instanceof DrawingMLMSOColor) {
            color = ((DrawingMLMSOColor) shadowFormat.getColor()).clone();
        } else {
            color = new DrawingMLMSOColor(shadowFormat.getColor());
        }

        // Full opacity adds no operation. An opacity of 0.5, for instance, adds an alpha set of
        // 0.5f to the cloned or wrapped color.
        if (shadowFormat.getOpacity() != 1.0) {
            color.addColorOperation(ColorOperationGenerator.createAlphaSet((float) shadowFormat.getOpacity()));
        }

        ret.setColor(color);
        ret.setShape(shape);

        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getPrst() {
        return PresetShadowType.getShadowTypeFromId(PresetShadowUtil.getShadowStyleIndex(shadowFormat));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTPositiveCoordinate getDist() {
        int shadowOffsetX = shadowFormat.getOffsetX();
        int shadowOffsetY = shadowFormat.getOffsetY();

        // The distance is the length of the offset vector, computed in double so that squaring
        // large offsets cannot overflow int. For example, offsets of 3 and 4 give 5.
        double distance = Math.sqrt((double) shadowOffsetX * shadowOffsetX +
                (double) shadowOffsetY * shadowOffsetY);

        DrawingMLSTPositiveCoordinate ret = new DrawingMLSTPositiveCoordinate();
        // The cast truncates, so a distance of 5.9 is written as 5.
        ret.value = (long) distance;
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLSTPositiveFixedAngle getDir() {
        // atan2 takes y first and returns radians between -pi and pi, which the 180/pi factor
        // turns into degrees.
        double degree = 180 / Math.PI * Math.atan2(shadowFormat.getOffsetY(), shadowFormat.getOffsetX());
        // Shifts the result into the range 0 up to 360. For example, an offset of x 0 and y -10
        // gives -90, which becomes 270.
        degree = (degree + 360) % 360;

        DrawingMLSTPositiveFixedAngle ret = new DrawingMLSTPositiveFixedAngle();
        ret.setDegree(degree);
        return ret;
    }
}
