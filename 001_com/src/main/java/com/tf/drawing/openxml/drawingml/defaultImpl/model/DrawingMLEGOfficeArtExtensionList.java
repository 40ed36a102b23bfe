package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * exts starts empty, never null, and keeps insertion order.
 */
public final class DrawingMLEGOfficeArtExtensionList extends DrawingMLObject {
  // Name: exts, Type: usual, Minoccurs: 0, Maxoccurs: unbounded, Nillable:false
  public ArrayList<DrawingMLCTOfficeArtExtension> exts = new ArrayList<DrawingMLCTOfficeArtExtension>();
}
