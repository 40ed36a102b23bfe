package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * tabs starts empty, never null, and keeps the order in which stops were added.
 */
public final class DrawingMLCTTextTabStopList extends DrawingMLObject {
  // Name: tabs, Type: usual, Minoccurs: 0, Maxoccurs: unbounded, Nillable:false
  public ArrayList<DrawingMLCTTextTabStop> tabs = new ArrayList<DrawingMLCTTextTabStop>();
}
