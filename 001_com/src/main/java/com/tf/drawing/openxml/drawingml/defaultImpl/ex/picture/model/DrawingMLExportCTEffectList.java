package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.IShape;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetShadowUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTReflectionEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSoftEdgesEffect;

/**
 * This represents the implementation of DrawingMLCTEffectList, for PPTX export.
 * 
 * 
 */
public final class DrawingMLExportCTEffectList extends DrawingMLCTEffectList {

    // shadow format containing shadow info
    ShadowFormat shadowFormat = null;

    // shape passed on to the shadow effects
    IShape shape = null;
    
    // common Export context
    protected DrawingMLExportContext context = null;

    /**
     * Constructor
     * 
     * @param context
     */
    public DrawingMLExportCTEffectList(DrawingMLExportContext context) {

        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTBlurEffect getBlur() {
        // not implemented currently
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTFillOverlayEffect getFillOverlay() {
        // not implemented currently
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTGlowEffect getGlow() {
        // not implemented currently
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTInnerShadowEffect getInnerShdw() {
        // not implemented currently
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTOuterShadowEffect getOuterShdw() {
        // The outer shadow and the preset shadow are exclusive. Style index 0 or -1 goes here, and
        // any other index goes to getPrstShdw. An unshadowed format yields null from both.
        // shadowFormat must be non-null.
        DrawingMLExportCTOuterShadowEffect outerShadow = null;
        // if shadowFormat's shadow type is normal custom, then shadow effect is applied 
        if (this.shadowFormat.isShadowed()) {
            int index = PresetShadowUtil.getShadowStyleIndex(shadowFormat);
            // Index 0 and index -1 are both routed to the custom outer shadow.
            if (index == 0 || index == -1) {
                outerShadow = new DrawingMLExportCTOuterShadowEffect(this.context);
                outerShadow.shadowFormat = this.shadowFormat;
                outerShadow.shape=shape;
            }
        }

        return outerShadow;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTPresetShadowEffect getPrstShdw() {
        DrawingMLExportCTPresetShadowEffect presetShdwEffect = null;
        // if it's not custom anyway, then preset shadow effect is needed.
        if (this.shadowFormat.isShadowed()) {
            int index = PresetShadowUtil.getShadowStyleIndex(shadowFormat);

            // This check must stay the exact complement of the one in getOuterShdw. Otherwise a
            // shape could get both shadows or neither.
            if (index != 0 && index != -1) {
                presetShdwEffect = new DrawingMLExportCTPresetShadowEffect(this.context);
                presetShdwEffect.shadowFormat = this.shadowFormat;
                presetShdwEffect.shape=shape;
            }
        }

        return presetShdwEffect;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTReflectionEffect getReflection() {
        // not implemented currently
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTSoftEdgesEffect getSoftEdge() {
        // not implemented currently
        return null;
    }
}
