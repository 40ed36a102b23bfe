/*
 * Exports a java.awt.Dimension as a DrawingML positive size, giving the width as cx and the height
 * as cy. The size field has to be assigned before either getter, because both read it on every
 * call.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import java.awt.Dimension;

/**
 * CTPositiveSize2D 내보내기 구현.
 * 
 */
public class DrawingMLExportCTPositiveSize2D extends DrawingMLCTPositiveSize2D {

    /**
     * This field is package-private and has no setter, so only code in this package can assign it.
     */
    Dimension size = null;

    /** Current ExportContext */
    protected DrawingMLExportContext context = null;

    /**
     * Constructor 
     * 
     * @param context Current ExportContext 
     */
    public DrawingMLExportCTPositiveSize2D(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DrawingMLSTPositiveCoordinate getCx() {
        DrawingMLSTPositiveCoordinate cx = new DrawingMLSTPositiveCoordinate();
        // getWidth returns a double, so the width reaches setValueInTwip unrounded.
        cx.setValueInTwip(size.getWidth());
        return cx;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DrawingMLSTPositiveCoordinate getCy() {
        DrawingMLSTPositiveCoordinate cy = new DrawingMLSTPositiveCoordinate();
        cy.setValueInTwip(size.getHeight());
        return cy;
    }
}
