package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Holds one transform at a time. Each setter replaces object, so only the last call survives.
 */
public class DrawingMLEGColorTransform extends DrawingMLObject {
  /**
    Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
     - DrawingMLCTPositiveFixedPercentage (tag tint)
     - DrawingMLCTPositiveFixedPercentage (tag shade)
     - DrawingMLCTPositiveFixedPercentage (tag alpha)
     - DrawingMLCTPercentage (tag satMod)
  */

  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public DrawingMLNamedObject object = null;
  
  public DrawingMLNamedObject getObject() {
    return object;
  }

  public final void setTint(DrawingMLCTPositiveFixedPercentage val) {
    // tint, shade and alpha share one value type, so the name string is the only thing that tells
    // them apart.
    object = new DrawingMLNamedObject("tint", val);
  }

  public final void setShade(DrawingMLCTPositiveFixedPercentage val) {
    object = new DrawingMLNamedObject("shade", val);
  }

  public final void setAlpha(DrawingMLCTPositiveFixedPercentage val) {
    object = new DrawingMLNamedObject("alpha", val);
  }

  public final void setSatMod(DrawingMLCTPercentage val) {
    object = new DrawingMLNamedObject("satMod", val);
  }
}
