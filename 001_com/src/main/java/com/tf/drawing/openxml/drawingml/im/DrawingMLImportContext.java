package com.tf.drawing.openxml.drawingml.im;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;

/**
 * A class to hold the global variables for DrawingML.
 */
public final class DrawingMLImportContext {

    /**
     * Tells tag handlers what kind of part is being read.
     */
    public enum Type {
        ELEMENT_HOLDER,
        PICTURE,
        THEME
    }

    /**
     * Defaults to ELEMENT_HOLDER, but the constructor always overwrites it, even with null.
     */
    public Type type = Type.ELEMENT_HOLDER;

    public IDrawingMLBlipManager blipManager = null;

    /**
     * @param type
     * @param blipManager
     */
    public DrawingMLImportContext(Type type, IDrawingMLBlipManager blipManager) {
        super();
        this.type = type;
        this.blipManager = blipManager;
    }
}
