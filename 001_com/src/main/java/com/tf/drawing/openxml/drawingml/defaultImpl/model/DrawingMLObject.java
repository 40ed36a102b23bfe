package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * This class is the base class for all drawingML defaultImpl model objects. The drawingML defaultImpl model objects are objects have a
 * simple sequence of attributes and child elements, without substitution group. These objects provides a simple access
 * method without having to handle the possible values.
 */
public class DrawingMLObject {

  /**
   * Does nothing. Subclasses get their null or empty starting state only from their own field
   * initializers.
   */
  public DrawingMLObject() {
  }
}
