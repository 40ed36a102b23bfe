/*
 * Exports the tile settings of a picture fill, chosen for fill type 2 by
 * DrawingMLExportEGFillModeProperties. Every getter returns null: offsets, scales, flip and
 * alignment alike. The tile element is therefore written without any of these attributes.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * exporter for picture model
 */
public final class DrawingMLExportCTTileInfoProperties extends DrawingMLCTTileInfoProperties {


    protected DrawingMLExportContext context = null;
    public DrawingMLExportCTTileInfoProperties(DrawingMLExportContext context) {
        this.context = context;
    }

    @Override
    public final DrawingMLSTCoordinate getTx() {
        DrawingMLSTCoordinate tx = new DrawingMLSTCoordinate();
        tx.value = 0L;
        return null;
    }

    @Override
    public final DrawingMLSTCoordinate getTy() {
        DrawingMLSTCoordinate ty = new DrawingMLSTCoordinate();
        ty.value = 0L;
        return null;
    }

    @Override
    public final DrawingMLSTPercentage getSx() {
        DrawingMLSTPercentage sx = new DrawingMLSTPercentage();
        sx.setValue(100000);
        return null;
    }

    @Override
    public final DrawingMLSTPercentage getSy() {
        DrawingMLSTPercentage sy = new DrawingMLSTPercentage();
        sy.setValue(100000);
        return null;
    }

    /**
     * Flip and alignment are also left unset. Only the context reaches this class; no shape or
     * fill format does.
     */
    @Override
    public final String getFlip() {
        return null;
    }

    @Override
    public final String getAlgn() {
        return null;
    }
}
